package com.zaltenex.classroom;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the maker's classroom signalling SDK (a client of a server, not rebuilt): logs in
 * to a room of {@link ClassRoomServer} with the user's token, and reports to its listeners, on the
 * main thread, what the server answers and pushes. No native library is loaded.
 */
public class ClassRoomService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<ClassRoomListener> listeners = new CopyOnWriteArraySet<>();

    long roomId;
    String token;

    public void init(long roomId, long lessonId, String path, String appId, int orgId,
                     String version, String signKey, String deviceId, String macAddress,
                     String extraInfo) {
        this.roomId = roomId;
    }

    public void uninit() {
        listeners.clear();
    }

    public void addListener(ClassRoomListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ClassRoomListener listener) {
        listeners.remove(listener);
    }

    public void login(String token, String nickname, String loginExtra) {
        this.token = token;
        ClassRoomServer.login(this);
    }

    public void logout() {
        ClassRoomServer.logout(this);
    }

    /** The session the room's other services work in: the room. */
    public long getCtx() {
        return roomId;
    }

    public ClassRoomService getClassroomService() {
        return this;
    }

    public LiveProperty getCurLivePlatform() {
        return ClassRoomServer.platform(roomId);
    }

    public String getRoomName() {
        return ClassRoomServer.roomName(roomId);
    }

    /** Asks the server for a user's name; it comes back in {@link ClassRoomListener#onNickName}. */
    public void getNickName(long uid) {
        final String name = ClassRoomServer.userName(roomId, uid);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onNickName(name);
                }
            }
        });
    }

    /**
     * Asks the server for a new media token: while switching platform it comes back in
     * {@link ClassRoomListener#onSwitchLiveToken}, otherwise in
     * {@link ClassRoomListener#onUpdateLiveToken}.
     */
    public void refreshLiveToke(final boolean switching) {
        final String live = ClassRoomServer.issueToken(roomId);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    if (switching) {
                        listener.onSwitchLiveToken(0, 0, live);
                    } else {
                        listener.onUpdateLiveToken(live.getBytes());
                    }
                }
            }
        });
    }

    void onLogin(final boolean success, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onLogin(success, code, msg);
                }
            }
        });
    }

    void onEntered(final String liveToken) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onEnterClassroom(true, liveToken);
                }
            }
        });
    }

    void onCount(final int count) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onUserCountChanged(count);
                }
            }
        });
    }

    void onKickedOut(final String reason) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onBekickOut(reason);
                }
            }
        });
    }

    void onLeft(final int cause) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onLeaveClassroom(cause);
                }
            }
        });
    }

    void onPlatformChanged(final LiveProperty platform) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ClassRoomListener listener : listeners) {
                    listener.onLivePlatformChange(platform);
                }
            }
        });
    }
}
