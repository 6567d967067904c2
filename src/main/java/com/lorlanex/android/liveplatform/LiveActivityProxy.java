package com.lorlanex.android.liveplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.android.educommon.log.YLog;

/**
 * The app's entry to the live classroom: builds the intent that opens a live room from
 * {@link LiveParams} and starts it. The live classroom engine is not part of this build, so the
 * intent names no screen ({@link #ACTION_ENTER_LIVE} with the room in its extras) and
 * {@link #start} logs the room and opens nothing when no screen answers that action.
 *
 * <p>LiveParams' fields carry the room, not what their names say: {@code startTime} is the channel
 * (top) sid, {@code endTime} the sub-channel sid, {@code duration} the lesson id, {@code title}
 * the class name and {@code maxViewers} the room (class) id.
 */
public final class LiveActivityProxy {

    /** The action a live-classroom screen answers. */
    public static final String ACTION_ENTER_LIVE = "com.lorlanex.android.liveplatform.ENTER_LIVE";
    public static final String EXTRA_LIVE_PARAMS = "extra_live_params";
    public static final String EXTRA_TOP_SID = "extra_top_sid";
    public static final String EXTRA_SUB_SID = "extra_sub_sid";
    public static final String EXTRA_LESSON_ID = "extra_lesson_id";
    public static final String EXTRA_CLASS_NAME = "extra_class_name";
    public static final String EXTRA_ROOM_ID = "extra_room_id";

    private LiveActivityProxy() {
    }

    /** The intent that opens the live room the params describe. */
    public static Intent createLiveIntent(Context context, LiveParams params) {
        Intent intent = new Intent(ACTION_ENTER_LIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LIVE_PARAMS, params);
        intent.putExtra(EXTRA_TOP_SID, params.getStartTime());
        intent.putExtra(EXTRA_SUB_SID, params.getEndTime());
        intent.putExtra(EXTRA_LESSON_ID, params.getDuration());
        intent.putExtra(EXTRA_CLASS_NAME, params.getTitle());
        intent.putExtra(EXTRA_ROOM_ID, params.getMaxViewers());
        return intent;
    }

    /**
     * Opens the live room when a screen in this app answers the live action; otherwise only logs
     * the room. Returns whether a screen was started.
     */
    public static boolean start(Activity activity, LiveParams params) {
        if (activity == null || params == null) {
            return false;
        }
        Intent intent = createLiveIntent(activity, params);
        YLog.info(LiveActivityProxy.class, "enter live room: top sid " + params.getStartTime()
                + ", sub sid " + params.getEndTime() + ", lesson " + params.getDuration()
                + ", room " + params.getMaxViewers());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            YLog.info(LiveActivityProxy.class, "no live classroom in this build; nothing opened");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
