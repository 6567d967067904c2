package com.zaltenex.liveclass;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's class-control SDK (a client of a server, not rebuilt): logs in to the
 * room of {@link SuiteServer} its classroom session names, reads the room's state from it, sends
 * the student's hand, tail lights and answers there, and reports to its listeners, on the main
 * thread, what the server pushes. No native library is loaded.
 */
public class SuiteService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<SuiteListener> listeners = new CopyOnWriteArraySet<>();

    long roomId;
    long myUid;
    private SuiteServer.Room room;

    public void setMyUid(long uid) {
        myUid = uid;
    }

    public void init(long classroomCtx, String path, int orgId, String appId, int version) {
        roomId = classroomCtx;
    }

    public void uninit() {
        SuiteServer.logout(this);
        room = null;
        listeners.clear();
    }

    public void addListener(SuiteListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SuiteListener listener) {
        listeners.remove(listener);
    }

    public void login(long lessonId) {
        room = SuiteServer.login(this);
    }

    public void retryLogin() {
        room = SuiteServer.login(this);
    }

    public long getTeacherUid() {
        synchronized (SuiteServer.class) {
            return room == null ? 0 : room.teacherUid;
        }
    }

    public List<Long> getVrTeacherUids() {
        synchronized (SuiteServer.class) {
            return room == null ? new ArrayList<>() : new ArrayList<>(room.vrTeacherUids);
        }
    }

    /** The teaching app in use, {@link SuiteServer#NO_APP} before the teacher picks one. */
    public int getAppId() {
        synchronized (SuiteServer.class) {
            return room == null ? SuiteServer.NO_APP : room.appId;
        }
    }

    public List<Notice> getNoticeList() {
        synchronized (SuiteServer.class) {
            return room == null ? new ArrayList<>() : new ArrayList<>(room.notices);
        }
    }

    public List<Notice> getAdList() {
        synchronized (SuiteServer.class) {
            return room == null ? new ArrayList<>() : new ArrayList<>(room.ads);
        }
    }

    public void handup() {
        SuiteServer.setHandUp(this, true);
    }

    public void cancelHandup() {
        SuiteServer.setHandUp(this, false);
    }

    public void addTlight(int light, boolean on) {
        SuiteServer.setTailLight(this, light, on);
    }

    public void reportCouponReceived(List<Integer> activityIds, long sid, int uid) {
        SuiteServer.receiveCoupons(this, activityIds);
    }

    public void requestFetchLogResp(boolean successful) {
        synchronized (SuiteServer.class) {
            SuiteServer.room(roomId).fetchLogAnswers.add(successful);
        }
    }

    void post(Consumer<SuiteListener> call) {
        main.post(() -> {
            for (SuiteListener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}
