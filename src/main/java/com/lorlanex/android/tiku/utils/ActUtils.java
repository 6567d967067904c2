package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.lorlanex.android.tiku.activity.AnnounceActivity;
import com.lorlanex.android.tiku.activity.AppAboutActivity;
import com.lorlanex.android.tiku.activity.ExcellentCourseDetailActivity;
import com.lorlanex.android.tiku.activity.CollectionActivity;
import com.lorlanex.android.tiku.activity.ExerciseActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.FeedBackActivity;
import com.lorlanex.android.tiku.activity.HomeworkSolutionActivity;
import com.lorlanex.android.tiku.activity.PaperActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.activity.ResetPasswordActivity;
import com.lorlanex.android.tiku.activity.SelectQuestionActivity;
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;

import com.lorlanex.android.tiku.ui.home.HomeActivity;

/**
 * Navigation between the app's screens, in one place so every caller opens a screen the same way.
 */
public final class ActUtils {

    /** The extra HomeActivity reads to pick the page it opens on (0 = home feed). */
    public static final String EXTRA_HOME_TAB = "home_tab";

    private ActUtils() {
    }

    /** Opens the main screen on the given page, closing the screens above it. */
    public static void startHomeAct(Activity activity, int tab) {
        activity.startActivity(homeIntent(activity, tab));
    }

    /**
     * Opens the main screen and, on top of it, another screen; Back from that screen leads home.
     */
    public static void startHomeWithAnother(Activity activity, Intent another) {
        activity.startActivities(new Intent[]{homeIntent(activity, 0), another});
    }

    /**
     * Opens the URL in the device's browser (or whatever app takes it). Does nothing when no app
     * takes it.
     */
    public static void toSystemBrowerApp(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(activity, "no app opens " + url);
        }
    }

    /**
     * Opens the exam picker (switch exam). {@code isRegister}: the first choice after install or
     * sign-up (plain title, no back arrow); {@code clearTask}: the picker becomes the only screen of
     * the task; {@code finishActivity}: the calling screen closes.
     */
    public static void toCourseMangerAct(Activity activity, boolean isRegister, boolean clearTask,
                                         boolean finishActivity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectExamActivity.class);
        intent.putExtra("isRegister", isRegister);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the exercise screen for a chapter-tree node: {@code techId} the material, {@code objId}
     * / {@code objType} the node and its type (1 chapter or section, 2 knowledge point),
     * {@code mode} 2 when all its questions are done (0 otherwise), {@code type} the exercise kind
     * (2 chapter), {@code finishActivity} closes the caller.
     */
    public static void toExerciseAct(Activity activity, long boxId, long techId, int objId, int objType,
                                     int mode, int type, String title, boolean finishActivity,
                                     ChapterExerciseParams params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("box_id", boxId);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("chapter_exercise_params", params);
        startExercise(activity, intent, finishActivity);
    }

    /**
     * Opens the exercise screen with the node extras of {@code extras} (as put by the question-count
     * screen) and the choices made there: question type {@code qType} (-1 all), {@code mode},
     * {@code exerciseMode} (1 answers hidden, 3 shown at once) and the number of questions.
     */
    public static void toExerciseAct(Activity activity, Intent extras, int qType, int mode, int exerciseMode,
                                     int qNum, boolean finishActivity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = extras == null ? null : extras.getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("q_type", qType);
        intent.putExtra("mode", mode);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("qNum", qNum);
        startExercise(activity, intent, finishActivity);
    }

    private static void startExercise(Activity activity, Intent intent, boolean finishActivity) {
        intent.setClass(activity, ExerciseActivity.class);
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens a paper to answer: {@code paperType} (2 past paper, 3 mock, 4 machine exam, 5, 6, 7
     * package), {@code techId} the paper's subject ({@code sch_id}), {@code exerciseMode} 2 or 4 exam
     * (timed), 3 recite, else practice; {@code isPackagesPaper} a paper of a bought package (no
     * favourites). {@code finishActivity} closes the caller.
     */
    public static void toPaperAct(Activity activity, boolean finishActivity, long paperId, int paperType,
                                  long techId, int exerciseMode, boolean isPackagesPaper) {
        toPaperAct(activity, finishActivity, paperIntent(activity, paperId, paperType, techId, exerciseMode,
                isPackagesPaper));
    }

    /** Opens a paper left unfinished, continuing from {@code record} (its page and answers). */
    public static void toPaperAct(Activity activity, boolean finishActivity, long paperId, int paperType,
                                  long techId, int exerciseMode, boolean isPackagesPaper,
                                  PaperExerciseRecord record) {
        Intent intent = paperIntent(activity, paperId, paperType, techId, exerciseMode, isPackagesPaper);
        intent.putExtra("extra_paper_exercise_record", (Parcelable) record);
        toPaperAct(activity, finishActivity, intent);
    }

    /** Opens the paper of a mock exam ({@code mockExam}) of question box {@code boxId}. */
    public static void toPaperAct(Activity activity, boolean finishActivity, long paperId, int paperType,
                                  long techId, int exerciseMode, boolean isPackagesPaper, String boxId,
                                  TenThousandExamModel.MockExam mockExam) {
        Intent intent = paperIntent(activity, paperId, paperType, techId, exerciseMode, isPackagesPaper);
        intent.putExtra("boxId", boxId);
        intent.putExtra("mockExam", mockExam);
        toPaperAct(activity, finishActivity, intent);
    }

    /** Continues a mock exam's paper of question box {@code boxId} left unfinished, from {@code record}. */
    public static void toPaperAct(Activity activity, boolean finishActivity, long paperId, int paperType,
                                  long techId, int exerciseMode, boolean isPackagesPaper, String boxId,
                                  TenThousandExamModel.MockExam mockExam, PaperExerciseRecord record) {
        Intent intent = paperIntent(activity, paperId, paperType, techId, exerciseMode, isPackagesPaper);
        intent.putExtra("boxId", boxId);
        intent.putExtra("mockExam", mockExam);
        intent.putExtra("extra_paper_exercise_record", (Parcelable) record);
        toPaperAct(activity, finishActivity, intent);
    }

    private static Intent paperIntent(Activity activity, long paperId, int paperType, long techId,
                                      int exerciseMode, boolean isPackagesPaper) {
        Intent intent = new Intent(activity, PaperActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("paperType", paperType);
        intent.putExtra("techId", techId);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("isPackagesPaper", isPackagesPaper);
        return intent;
    }

    private static void toPaperAct(Activity activity, boolean finishActivity, Intent intent) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the report of a submitted exercise: the exercise ({@code homeworkId}), the user's answer
     * sheet ({@code userHomeworkId}), its title and its kind (1 random, 2 chapter, 4 wrong questions).
     */
    public static void startHomeworkReport(Activity activity, String homeworkId, String userHomeworkId,
                                           String title, int exerciseType) {
        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("user_homework_id", userHomeworkId);
        intent.putExtra("title", title);
        intent.putExtra("type", exerciseType);
        activity.startActivity(intent);
    }

    /**
     * Opens the report of a handed-in paper ({@code paperId} of question box {@code boxId}) by its
     * answer sheet {@code userAnsId}: the report screen's paper form.
     */
    public static void startPaperReport(Activity activity, long boxId, long paperId, String userAnsId) {
        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", false);
        intent.putExtra("boxId", boxId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", userAnsId);
        activity.startActivity(intent);
    }

    /**
     * Opens the solutions of a handed-in exercise, read from the disk cache entry "solution_cache"
     * (a DataToSolution); {@code title} names the exercise.
     */
    public static void toHomeworkSolutionAct(Activity activity, String title) {
        Intent intent = new Intent(activity, HomeworkSolutionActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** The mobile site's page that activates (buys) the current question bank. */
    static final String PAY_WEB_URL = "http://mapp.qbank.example/qbox/android/cart/active";

    /**
     * Opens the pay page that activates the current question bank (its box id and the user's
     * passport go with it); {@code finishActivity} closes the caller.
     */
    public static void toPayWebAct(Activity activity, boolean finishActivity) {
        if (activity == null) {
            return;
        }
        Uri url = Uri.parse(PAY_WEB_URL).buildUpon()
                .appendQueryParameter("box_id", EduPrefStore.getInstance().getQuestionBoxId(activity))
                .appendQueryParameter("zaltenex_token", UserHelper.getUserPassport(activity))
                .build();
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", url.toString());
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the brief of a paper from a paper list, titled {@code title}; {@code isPackagesPaper}:
     * the paper belongs to a bought package. {@code finishActivity} closes the caller.
     */
    public static void toPaperBriefAct(Activity activity, boolean finishActivity, PaperInfo paperInfo,
                                       boolean isPackagesPaper, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaperBriefActivity.class);
        intent.putExtra("intent_paperInfo", (Parcelable) paperInfo);
        intent.putExtra("intent_isPackagesPaper", isPackagesPaper);
        intent.putExtra("intent_extra_title", title);
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the brief of a paper known only by id, loading it for question box {@code boxId};
     * {@code isWanRenMockExam} with {@code mockExam}: a 万人模考 paper (only "open paper", disabled
     * once handed in). {@code finishActivity} closes the caller.
     */
    public static void toPaperBriefAct(Activity activity, boolean finishActivity, String paperId,
                                       String boxId, String title, boolean isWanRenMockExam,
                                       TenThousandExamModel.MockExam mockExam) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaperBriefActivity.class);
        intent.putExtra("intent_paper_id", paperId);
        intent.putExtra("intent_boxId", boxId);
        intent.putExtra("intent_extra_title", title);
        intent.putExtra("intent_isWanRenMockExam", isWanRenMockExam);
        intent.putExtra("intent_mockExam", mockExam);
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the question-count screen to destroy wrong questions: {@code techId} the material,
     * {@code objId} / {@code objType} the node (0 / 0 the whole material, 1 chapter or section,
     * 2 knowledge point), {@code mode} and {@code type} (4 wrong questions) as the exercise takes
     * them, {@code finishActivity} closes the caller.
     */
    public static void toSelectQueNumForChapterExerciseActivityForWrong(Activity activity, long boxId, long techId,
                                                                       int objId, int objType, int mode, int type,
                                                                       String title, boolean finishActivity) {
        if (activity == null) {
            return;
        }
        SelectQueNumForChapterExerciseActivity.start(activity, boxId, techId, objId, objType, mode, type, title,
                0, 0, null, null);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the question pager on the questions {@code questionIds} of question box {@code boxId}:
     * {@code mode} 1 favourites, 2 wrong questions, 3 destroyed wrong questions; {@code title} its
     * title; {@code finishActivity} closes the caller.
     */
    public static void toCollectionAct(Activity activity, boolean finishActivity, long[] questionIds, int mode,
                                       String boxId, String title) {
        toCollectionAct(activity, finishActivity, questionIds, mode, boxId, null, title);
    }

    /** As above, for the questions of the materials (teaching plans) {@code techIds}. */
    public static void toCollectionAct(Activity activity, boolean finishActivity, long[] questionIds, int mode,
                                       String boxId, String[] techIds, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra("question_ids", questionIds);
        intent.putExtra("mode", mode);
        intent.putExtra("box_id", boxId);
        intent.putExtra("tech_ids", techIds);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Opens the detail of boutique course {@code courseId}; {@code isFirst}: the course leads the
     * bundled list (the detail page shows every course alike). {@code finishActivity} closes the caller.
     */
    public static void toVideoDetailAct(Activity activity, boolean finishActivity, String courseId, boolean isFirst) {
        activity.startActivity(ExcellentCourseDetailActivity.createIntent(activity, Integer.parseInt(courseId)));
        if (finishActivity) {
            activity.finish();
        }
    }

    private static Intent homeIntent(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_HOME_TAB, tab);
        return intent;
    }

    /** The settings page's screens: password change, practice options, notices, feedback, about. */
    public static void toResetPwdAct(Activity activity, boolean finishActivity) {
        open(activity, ResetPasswordActivity.class, finishActivity);
    }

    public static void toSelectQuestionAct(Activity activity, boolean finishActivity) {
        open(activity, SelectQuestionActivity.class, finishActivity);
    }

    public static void toAnnounceAct(Activity activity, boolean finishActivity) {
        open(activity, AnnounceActivity.class, finishActivity);
    }

    public static void toFeedBackAct(Activity activity, boolean finishActivity) {
        open(activity, FeedBackActivity.class, finishActivity);
    }

    public static void toAboutAct(Activity activity, boolean finishActivity) {
        open(activity, AppAboutActivity.class, finishActivity);
    }

    private static void open(Activity activity, Class<? extends Activity> screen, boolean finishActivity) {
        activity.startActivity(new Intent(activity, screen));
        if (finishActivity) {
            activity.finish();
        }
    }
}
