package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's study choices and settings kept in preferences: the exam picked (its second-level
 * category id and name), the current category and question box, the question boxes of each
 * category, push and question-count settings, and the exercises and papers left unfinished (per
 * question box) so they can be resumed.
 */
public class EduPrefStore extends BaseStore {

    private static final String PREFS = "edu_pref_store";

    private static final String KEY_SECOND_CATEGORY = "second_category";
    private static final String KEY_SECOND_CATEGORY_NAME = "second_category_name";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_QUESTION_BOX_ID = "question_box_id";
    private static final String KEY_QUESTION_BOXES_PREFIX = "question_boxes_";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_EXERCISE_QUESTION_NUM = "exercise_question_num";
    private static final String KEY_QUESTION_COUNT = "question_count";
    private static final String KEY_QUESTION_TYPE = "question_type";
    private static final String KEY_QUESTION_FILTER_TYPE = "question_filter_type";
    private static final String KEY_SHOW_QUESTION_TIP = "show_question_tip";
    private static final String KEY_DEV_TOKEN = "dev_token";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_LOGIN_PASSWORD = "login_password";
    private static final String KEY_ACTIVATE_PROMPTED_AT = "activate_prompted_at";
    private static final String KEY_ANSWER_CARD_SHOWN = "answer_card_shown";

    /** Questions per exercise until the user picks a number. */
    public static final int DEFAULT_QUESTION_NUM = 10;

    private static final EduPrefStore INSTANCE = new EduPrefStore();

    private final Gson gson = new Gson();

    protected EduPrefStore() {
    }

    public static EduPrefStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        Context base = context != null ? context.getApplicationContext() : getApplication();
        return base.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- the exam (second-level category) ----

    /** Records the exam the user picked: its second-level category id and its name. */
    public void saveSecondCategory(Context context, String secondCategoryId, String name) {
        prefs(context).edit()
                .putString(KEY_SECOND_CATEGORY, secondCategoryId)
                .putString(KEY_SECOND_CATEGORY_NAME, name)
                .apply();
    }

    /** The picked exam's second-level category id as text, "" when none is picked. */
    public String getSecondCategoryStr(Context context) {
        return prefs(context).getString(KEY_SECOND_CATEGORY, "");
    }

    /** The picked exam's id (its second-level category id), "" when none is picked. */
    public String getExamId(Context context) {
        return getSecondCategoryStr(context);
    }

    /** The home page title: the picked exam's name, "" when none is picked. */
    public String getHomeTitle(Context context) {
        return prefs(context).getString(KEY_SECOND_CATEGORY_NAME, "");
    }

    // ---- current category and question box ----

    public String getCategoryId(Context context) {
        return prefs(context).getString(KEY_CATEGORY_ID, "");
    }

    public void saveCategoryId(Context context, String categoryId) {
        prefs(context).edit().putString(KEY_CATEGORY_ID, categoryId).apply();
    }

    public String getQuestionBoxId(Context context) {
        return prefs(context).getString(KEY_QUESTION_BOX_ID, "");
    }

    /**
     * The key the records of the current question box are kept under (its box id, as the exercise
     * and paper records use it); "" before a box is chosen.
     */
    public String getStorageKey(Context context) {
        return getQuestionBoxId(context);
    }

    public void saveQuestionBoxId(Context context, String questionBoxId) {
        prefs(context).edit().putString(KEY_QUESTION_BOX_ID, questionBoxId).apply();
    }

    /** Stores the question boxes of one category, replacing those stored before. */
    public void saveQuestionBoxes(Context context, int categoryId, List<QuestionBox> boxes) {
        prefs(context).edit()
                .putString(KEY_QUESTION_BOXES_PREFIX + categoryId, gson.toJson(boxes == null ? new ArrayList<>() : boxes))
                .apply();
    }

    /** The question boxes stored for a category; empty when none are. */
    public List<QuestionBox> getQuestionBoxes(Context context, int categoryId) {
        String json = prefs(context).getString(KEY_QUESTION_BOXES_PREFIX + categoryId, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<QuestionBox> boxes = gson.fromJson(json, new TypeToken<List<QuestionBox>>() { }.getType());
            return boxes == null ? new ArrayList<>() : boxes;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The ids of the question boxes (subjects) stored for the current category, comma-separated
     * in their stored order; empty when none are.
     */
    public String getSelectedSubjectIds(Context context) {
        String categoryId = getCategoryId(context);
        int category;
        try {
            category = categoryId == null || categoryId.isEmpty() ? 0 : Integer.parseInt(categoryId);
        } catch (NumberFormatException e) {
            category = 0;
        }
        StringBuilder ids = new StringBuilder();
        for (QuestionBox box : getQuestionBoxes(context, category)) {
            if (box.getId() == null) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(box.getId());
        }
        return ids.toString();
    }

    // ---- settings ----

    /** Whether push messages are wanted; on until the user turns them off. */
    public boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }

    /** Questions per daily exercise. */
    public int getExerciseQuestionNum(Context context) {
        return prefs(context).getInt(KEY_EXERCISE_QUESTION_NUM, DEFAULT_QUESTION_NUM);
    }

    public void setExerciseQuestionNum(Context context, int num) {
        prefs(context).edit().putInt(KEY_EXERCISE_QUESTION_NUM, num).apply();
    }

    /** Questions per exercise, as set on the practice options page: the daily exercise's count. */
    public int getRequestQuestionNum(Context context) {
        return getExerciseQuestionNum(context);
    }

    public void setRequestQuestionNum(Context context, int num) {
        setExerciseQuestionNum(context, num);
    }

    /** Questions per chapter exercise. */
    public int getQuestionCount(Context context) {
        return prefs(context).getInt(KEY_QUESTION_COUNT, DEFAULT_QUESTION_NUM);
    }

    public void setQuestionCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_QUESTION_COUNT, count).apply();
    }

    /** The question type last picked for chapter exercises. */
    public void setQuestionType(Context context, int questionType) {
        prefs(context).edit().putInt(KEY_QUESTION_TYPE, questionType).apply();
    }

    /** Which questions an exercise draws (0 = all; other values filter). */
    public int getQuestionFilterType(Context context) {
        return prefs(context).getInt(KEY_QUESTION_FILTER_TYPE, 0);
    }

    public void setQuestionFilterType(Context context, int type) {
        prefs(context).edit().putInt(KEY_QUESTION_FILTER_TYPE, type).apply();
    }

    public boolean isShowQuestionTip(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_QUESTION_TIP, true);
    }

    public void setShowQuestionTip(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_SHOW_QUESTION_TIP, show).apply();
    }

    // ---- session and prompts ----

    /** Keeps the developer token the server issued on a token login. */
    public void saveDevToken(Context context, String devToken) {
        prefs(context).edit().putString(KEY_DEV_TOKEN, devToken).apply();
    }

    /** The developer token, "" when none was issued. */
    public String getDevToken(Context context) {
        return prefs(context).getString(KEY_DEV_TOKEN, "");
    }

    /** Records when the user was last asked to activate a question box. */
    public void markActivatePrompted(Context context) {
        prefs(context).edit().putLong(KEY_ACTIVATE_PROMPTED_AT, System.currentTimeMillis()).apply();
    }

    /** Records whether the answer card is open on the question pages. */
    public void setAnswerCardShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_ANSWER_CARD_SHOWN, shown).apply();
    }

    // ---- the chapter exercise last practised, per question box ----

    private static final String KEY_CHAPTER_RECORD_PREFIX = "chapter_homework_record_";

    /** The chapter exercise last practised in the question box, or null when there is none. */
    public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long boxId) {
        String json = INSTANCE.prefs(context).getString(KEY_CHAPTER_RECORD_PREFIX + boxId, null);
        if (json == null) {
            return null;
        }
        try {
            return INSTANCE.gson.fromJson(json, ChapterHomeworkRecord.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Records the chapter exercise practised in the question box (for the exercise screen, which
     * then sends {@code com.android.tiku.action.UPDATE_CHAPTER_LIST}).
     */
    public static void saveChapterHomeworkRecord(Context context, long boxId, ChapterHomeworkRecord record) {
        INSTANCE.prefs(context).edit()
                .putString(KEY_CHAPTER_RECORD_PREFIX + boxId, INSTANCE.gson.toJson(record))
                .apply();
    }

    /**
     * Removes the chapter exercise record of the question box (after its exercise was handed in).
     */
    public static void clearChapterHomeworkRecord(Context context, long boxId) {
        INSTANCE.prefs(context).edit().remove(KEY_CHAPTER_RECORD_PREFIX + boxId).apply();
    }

    // ---- the random exercise left unfinished, per question box ----

    private static final String KEY_HOMEWORK_RECORD_PREFIX = "homework_record_";

    /** The random exercise left unfinished in the question box, or null when there is none. */
    public static HomeworkRecord getHomeworkRecord(Context context, long boxId) {
        String json = INSTANCE.prefs(context).getString(KEY_HOMEWORK_RECORD_PREFIX + boxId, null);
        if (json == null) {
            return null;
        }
        try {
            return INSTANCE.gson.fromJson(json, HomeworkRecord.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Keeps the random exercise left unfinished in the question box, replacing the one kept before. */
    public static void saveHomeworkRecord(Context context, long boxId, HomeworkRecord record) {
        INSTANCE.prefs(context).edit()
                .putString(KEY_HOMEWORK_RECORD_PREFIX + boxId, INSTANCE.gson.toJson(record))
                .apply();
    }

    /** Removes the random exercise record of the question box (handed in or started afresh). */
    public static void clearHomeworkRecord(Context context, long boxId) {
        INSTANCE.prefs(context).edit().remove(KEY_HOMEWORK_RECORD_PREFIX + boxId).apply();
    }

    // ---- the paper left unfinished, per question box and paper type ----

    private static final String KEY_PAPER_RECORD_PREFIX = "paper_exercise_record_";
    private static final String KEY_PAPER_RECORD_PAPER_ID_PREFIX = "paper_exercise_record_paper_id_";

    /**
     * The id of the paper of this type left unfinished in the question box (the one the paper
     * lists offer to continue), 0 when there is none.
     */
    public static long getLastPaperId(Context context, long boxId, int paperType) {
        return INSTANCE.prefs(context).getLong(KEY_PAPER_RECORD_PAPER_ID_PREFIX + boxId + "_" + paperType, 0L);
    }

    /** The record of the paper of this type left unfinished in the question box, or null. */
    public static PaperExerciseRecord getPaperExerciseRecord(Context context, long boxId, int paperType) {
        String json = INSTANCE.prefs(context).getString(KEY_PAPER_RECORD_PREFIX + boxId + "_" + paperType, null);
        if (json == null) {
            return null;
        }
        try {
            return INSTANCE.gson.fromJson(json, PaperExerciseRecord.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Keeps paper {@code paperId} as the paper of this type left unfinished in the question box,
     * with its record, replacing the one kept before.
     */
    public static void savePaperExerciseRecord(Context context, long boxId, int paperType, long paperId,
                                               PaperExerciseRecord record) {
        INSTANCE.prefs(context).edit()
                .putLong(KEY_PAPER_RECORD_PAPER_ID_PREFIX + boxId + "_" + paperType, paperId)
                .putString(KEY_PAPER_RECORD_PREFIX + boxId + "_" + paperType, INSTANCE.gson.toJson(record))
                .apply();
    }

    /** Removes the unfinished paper of this type of the question box (after the paper was handed in). */
    public static void clearPaperExerciseRecord(Context context, long boxId, int paperType) {
        INSTANCE.prefs(context).edit()
                .remove(KEY_PAPER_RECORD_PAPER_ID_PREFIX + boxId + "_" + paperType)
                .remove(KEY_PAPER_RECORD_PREFIX + boxId + "_" + paperType)
                .apply();
    }

    // ---- the last password login ----

    /** Keeps the name and password of a password login, to log in again without asking. */
    public void saveLogin(Context context, String name, String password) {
        prefs(context).edit().putString(KEY_LOGIN_NAME, name).putString(KEY_LOGIN_PASSWORD, password).apply();
    }

    public String getLoginName(Context context) {
        return prefs(context).getString(KEY_LOGIN_NAME, "");
    }

    public String getLoginPassword(Context context) {
        return prefs(context).getString(KEY_LOGIN_PASSWORD, "");
    }

    /** The token the question-bank server knows the signed-in user by: the user's passport. */
    public String getToken(Context context) {
        return UserHelper.getUserPassport(context);
    }
}
