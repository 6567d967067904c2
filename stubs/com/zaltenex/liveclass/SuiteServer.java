package com.zaltenex.liveclass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's class-control server (not rebuilt): per room, the class state, the
 * teacher, the teaching app in use, its notices and ads, the coupons taken, raised hands, the tail lights students report
 * and their answers to log requests. The teacher's side (which also pins chat messages) is played by calls on this class; each change reaches
 * the clients logged in to the room.
 */
public final class SuiteServer {

    /** The app in use before the teacher picks one. */
    public static final int NO_APP = -1;

    private static final Map<Long, Room> ROOMS = new HashMap<>();

    private SuiteServer() {
    }

    static final class Room {
        boolean refuseLogins;
        long teacherUid;
        int appId = NO_APP;
        final List<Long> vrTeacherUids = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<Notice> ads = new ArrayList<>();
        final Map<Long, List<Integer>> receivedCoupons = new HashMap<>();
        final List<Long> raisedHands = new ArrayList<>();
        final Map<Long, Map<Integer, Boolean>> tailLights = new HashMap<>();
        final List<Boolean> fetchLogAnswers = new ArrayList<>();
        final List<SuiteService> clients = new ArrayList<>();
    }

    /** The teacher begins the class. */
    public static synchronized void beginClass(long roomId, long teacherUid) {
        Room room = room(roomId);
        room.teacherUid = teacherUid;
        push(room, l -> l.onClassBegin(teacherUid));
    }

    /** The teacher ends the class. */
    public static synchronized void endClass(long roomId) {
        Room room = room(roomId);
        room.teacherUid = 0;
        room.appId = NO_APP;
        room.raisedHands.clear();
        push(room, l -> l.onClassEnd(0));
    }

    /** The teacher teaches with another app (whiteboard, camera, desktop). */
    public static synchronized void useApp(long roomId, int appId) {
        Room room = room(roomId);
        room.appId = appId;
        push(room, l -> l.onTeachingAppUse(appId));
    }

    /** The teacher grants or withdraws a permission (6: speaking) from the student {@code uid}. */
    public static synchronized void setPermission(long roomId, long uid, int permission, boolean granted) {
        for (SuiteService client : room(roomId).clients) {
            if (client.myUid == uid) {
                client.post(l -> l.onClassPermissionUpdate(permission, granted));
            }
        }
    }

    /** The teacher starts a classroom behaviour (1: raising hands). */
    public static synchronized void beginBehavior(long roomId, int type) {
        push(room(roomId), l -> l.onClassroomBehaviorBegin(type));
    }

    /** The teacher ends a classroom behaviour; the end of raising hands lowers them all. */
    public static synchronized void endBehavior(long roomId, int type) {
        Room room = room(roomId);
        if (type == 1) {
            room.raisedHands.clear();
            push(room, l -> l.onHandupStudentUpdate(new ArrayList<>()));
        }
        push(room, l -> l.onClassroomBehaviorEnd(type));
    }

    /** The teacher's camera video has this size. */
    public static synchronized void setVideoSize(long roomId, long uid, int width, int height) {
        push(room(roomId), l -> l.onVideoSizeChanged(true, uid, width, height));
    }

    /** Asks the room's clients for their logs. */
    public static synchronized void fetchLog(long roomId, String tag) {
        push(room(roomId), l -> l.onFetchLog(tag));
    }

    /** The teacher pins a chat message (JSON: nickname, content) or, with "", takes it down. */
    public static synchronized void pinMessage(long roomId, String value) {
        push(room(roomId), l -> l.onTopPublicMsgNoticeChanged(value));
    }

    /** Logins to the room fail while set. */
    public static synchronized void refuseLogins(long roomId, boolean refuse) {
        room(roomId).refuseLogins = refuse;
    }

    /** The tail light a student last reported, or null. */
    public static synchronized Boolean tailLight(long roomId, long uid, int light) {
        Map<Integer, Boolean> lights = room(roomId).tailLights.get(uid);
        return lights == null ? null : lights.get(light);
    }

    public static synchronized List<Boolean> fetchLogAnswers(long roomId) {
        return new ArrayList<>(room(roomId).fetchLogAnswers);
    }

    public static synchronized void reset() {
        ROOMS.clear();
    }

    static synchronized Room login(SuiteService client) {
        Room room = room(client.roomId);
        if (room.refuseLogins) {
            client.post(l -> l.onLoginResp(false, 1, "login refused"));
            return null;
        }
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        client.post(l -> l.onLoginResp(true, 0, ""));
        int appId = room.appId;
        if (room.teacherUid > 0 && appId != NO_APP) {
            client.post(l -> l.onTeachingAppUse(appId));
        }
        return room;
    }

    static synchronized void logout(SuiteService client) {
        room(client.roomId).clients.remove(client);
    }

    static synchronized void setHandUp(SuiteService client, boolean up) {
        Room room = room(client.roomId);
        room.raisedHands.remove(client.myUid);
        if (up) {
            room.raisedHands.add(client.myUid);
        }
        List<Long> hands = new ArrayList<>(room.raisedHands);
        push(room, l -> l.onHandupStudentUpdate(hands));
    }

    static synchronized void setTailLight(SuiteService client, int light, boolean on) {
        Room room = room(client.roomId);
        Map<Integer, Boolean> lights = room.tailLights.get(client.myUid);
        if (lights == null) {
            lights = new HashMap<>();
            room.tailLights.put(client.myUid, lights);
        }
        lights.put(light, on);
    }

    static synchronized Room room(long roomId) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            room = new Room();
            ROOMS.put(roomId, room);
        }
        return room;
    }

    private static void push(Room room, Consumer<SuiteListener> call) {
        for (SuiteService client : room.clients) {
            client.post(call);
        }
    }

    // notices, ads and coupons

    /** The teacher publishes the course notices (the whole list). */
    public static synchronized void publishNotices(long roomId, List<Notice> notices) {
        Room room = room(roomId);
        room.notices.clear();
        room.notices.addAll(notices);
        push(room, l -> l.onCourseNoticeUpdate(new ArrayList<>(notices)));
    }

    /** The teacher publishes the ads of the course (the whole list). */
    public static synchronized void publishAds(long roomId, List<Notice> ads) {
        Room room = room(roomId);
        room.ads.clear();
        room.ads.addAll(ads);
        push(room, l -> l.onCourseAdUpdate(new ArrayList<>(ads)));
    }

    /** The teacher offers the coupons of these activities (none: the offer ends). */
    public static synchronized void pushCoupons(long roomId, boolean showUI, List<Integer> activityIds) {
        push(room(roomId), l -> l.onCouponPushBroadcast(showUI, new ArrayList<>(activityIds)));
    }

    public static synchronized void endCoupons(long roomId) {
        push(room(roomId), SuiteListener::onNoMoreCouponBroadcast);
    }

    /** The coupon activities the student {@code uid} took. */
    public static synchronized List<Integer> couponsReceived(long roomId, long uid) {
        List<Integer> ids = room(roomId).receivedCoupons.get(uid);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    static synchronized void receiveCoupons(SuiteService client, List<Integer> activityIds) {
        Map<Long, List<Integer>> received = room(client.roomId).receivedCoupons;
        List<Integer> ids = received.get(client.myUid);
        if (ids == null) {
            ids = new ArrayList<>();
            received.put(client.myUid, ids);
        }
        for (Integer id : activityIds) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
    }
}
