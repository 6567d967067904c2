/*
 * Reads and writes player settings in the private SharedPreferences file named player. Each getter
 * supplies its own default when the key is absent: play speed 1, definition 2 and QR code show
 * count 0. Writes use apply, so the stored value updates in memory at once and reaches disk later.
 */
package com.lorlanex.android.playercontroller.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static int getPlaySpeed(Context context) {
        return getPrefs(context).getInt("media_play_speed", 1);
    }

    /**
     * 设置清晰度
     */
    public static void setVideoDefinition(Context context, int videoDefinition) {
        getPrefs(context).edit().putInt("video_definition", videoDefinition).apply();
    }

    public static int getVideoDefinition(Context context) {
        return getPrefs(context).getInt("video_definition", 2);
    }

    public static void setQrcodeShowCount(Context context, int courseId, int count) {
        // The course id is appended to the key, so each course keeps its own count.
        getPrefs(context).edit().putInt("key_course_qrcode_show_count_" + courseId, count).apply();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public static int getQrcodeShowCount(Context context, int courseId) {
        return getPrefs(context).getInt("key_course_qrcode_show_count_" + courseId, 0);
    }
}
