package com.lorlanex.android.liveplatform;

import android.app.Activity;

import com.yy.android.educommon.log.YLog;

/**
 * Enters a live classroom from a lesson's room ids: packs them into {@link LiveParams} in the
 * order {@link LiveActivityProxy} reads them (channel sid, sub-channel sid, lesson id, class name,
 * room id) and starts the room through the proxy.
 */
public final class LiveEntrance {

    private LiveEntrance() {
    }

    /**
     * Opens the live room of a lesson. {@code liveLessonId} is the live-lesson id the mall knows the
     * lesson by; the room itself is chosen by the other ids. Returns whether a room screen opened.
     */
    public static boolean enterLiveRoom(Activity activity, long topId, long sid, long lessonId,
                                        String className, long roomId, int liveLessonId) {
        YLog.info(LiveEntrance.class, "enter live lesson " + liveLessonId);
        return enterLiveRoom(activity, topId, sid, lessonId, className, roomId);
    }

    /** Opens the live room given by its channel ids, lesson id, class name and room id. */
    public static boolean enterLiveRoom(Activity activity, long topId, long sid, long lessonId,
                                        String className, long roomId) {
        LiveParams params = new LiveParams(topId, sid, lessonId, className, roomId);
        return LiveActivityProxy.start(activity, params);
    }
}
