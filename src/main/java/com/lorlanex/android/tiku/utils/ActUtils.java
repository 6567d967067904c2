package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity;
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

    /** The chapter/daily exercise screen, named by class so this stays free of its build state. */
    static final String EXERCISE_ACTIVITY = "com.lorlanex.android.tiku.activity.ExerciseActivity";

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
        intent.setClassName(activity, EXERCISE_ACTIVITY);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(activity, "no exercise screen: " + e.getMessage());
            return;
        }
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

    /** The question pager of collected, wrong or destroyed questions, named by class like the exercise. */
    static final String COLLECTION_ACTIVITY = "com.lorlanex.android.tiku.activity.CollectionActivity";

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
        Intent intent = new Intent();
        intent.setClassName(activity, COLLECTION_ACTIVITY);
        intent.putExtra("question_ids", questionIds);
        intent.putExtra("mode", mode);
        intent.putExtra("box_id", boxId);
        intent.putExtra("tech_ids", techIds);
        intent.putExtra("title", title);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(activity, "no collection screen: " + e.getMessage());
            return;
        }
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
}
