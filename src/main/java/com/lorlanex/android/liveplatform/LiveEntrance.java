package com.lorlanex.android.liveplatform;

import android.app.Activity;

/**
 * Enters a live classroom from a lesson's room ids: packs them into {@link LiveParams} in the
 * order {@link LiveActivityProxy} reads them (channel sid, sub-channel sid, lesson id, class name,
 * room id) and starts the room through the proxy.
 */
public final class LiveEntrance {

    private LiveEntrance() {
    }

    /** Opens the live room of a lesson the mall knows by {@code liveLessonId}. */
    public static boolean enterLiveRoom(Activity activity, long topId, long sid, long lessonId,
                                        String className, long roomId, int liveLessonId) {
        return LiveActivityProxy.start(activity,
                new LiveParams(topId, sid, lessonId, className, roomId), liveLessonId);
    }

    /** Opens the live room given by its channel ids, lesson id, class name and room id. */
    public static boolean enterLiveRoom(Activity activity, long topId, long sid, long lessonId,
                                        String className, long roomId) {
        return LiveActivityProxy.start(activity, new LiveParams(topId, sid, lessonId, className, roomId));
    }
}
