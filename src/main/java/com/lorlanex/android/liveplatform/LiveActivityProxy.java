package com.lorlanex.android.liveplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.EduLauncher;

/**
 * The app's entry to the live classroom: builds the {@link EduLauncher} of a room from
 * {@link LiveParams}, the signed-in user and this app, and opens {@link EduActivity} with it.
 *
 * <p>LiveParams' fields carry the room, not what their names say: {@code startTime} is the channel
 * (top) sid, {@code endTime} the sub-channel sid, {@code duration} the lesson id, {@code title}
 * the class name and {@code maxViewers} the room (class) id.
 */
public final class LiveActivityProxy {

    private LiveActivityProxy() {
    }

    /** The intent that opens the live room the params describe. */
    public static Intent createLiveIntent(Context context, LiveParams params) {
        return createLiveIntent(context, params, 0);
    }

    static Intent createLiveIntent(Context context, LiveParams params, long liveLessonId) {
        EduLauncher launcher = new EduLauncher(params.getStartTime(), params.getEndTime(),
                params.getDuration(), params.getTitle(), params.getMaxViewers())
                .setUser(UserHelper.getUserId(context), UserHelper.getUserPassport(context),
                        UserHelper.getNickname())
                .setHost(Manifest.getAppId(context), LivePlugin.class, true)
                .setLiveLessonId(liveLessonId);
        Intent intent = new Intent(context, EduActivity.class);
        intent.putExtra(EduActivity.KEY_LAUNCHER, launcher);
        return intent;
    }

    /** Opens the live room; false without an activity or params. */
    public static boolean start(Activity activity, LiveParams params) {
        return start(activity, params, 0);
    }

    static boolean start(Activity activity, LiveParams params, long liveLessonId) {
        if (activity == null || params == null) {
            return false;
        }
        activity.startActivity(createLiveIntent(activity, params, liveLessonId));
        return true;
    }
}
