package com.zaltenex.newclass.mall.goodsdetail.stat;

import android.content.Context;
import android.util.Log;

/**
 * Statistics events of the mall screens. Like the platform's statistics wrapper, events are
 * written to the log only.
 */
public final class MallStat {

    private static final String TAG = "MallStat";

    private MallStat() {
    }

    /** The user tapped "consult" on a teacher card. */
    public static void trackConsultTeacher(Context context, String belongPage, String teacherName,
                                           int teacherId, String secondCategoryName) {
        Log.i(TAG, "consultTeacher belongPage=" + belongPage + " teacherName=" + teacherName
                + " teacherId=" + teacherId + " secondCategoryName=" + secondCategoryName);
    }
}
