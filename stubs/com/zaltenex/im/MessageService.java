package com.zaltenex.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltenex.im.user.RoleType;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the maker's IM SDK (a client of a chat server, not rebuilt): logs the user in to
 * {@link IMServer} with their token and reports the connection state to its listeners on the main
 * thread; the room chat's settings come from the server.
 */
public class MessageService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<IMListener> listeners = new CopyOnWriteArraySet<>();
    private final IMLog log;

    long uid;

    public MessageService(Context context, int orgId, String appId, String imAppKey, RoleType role,
                          String path, IMLog log) {
        this.log = log;
    }

    public void addListener(IMListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IMListener listener) {
        listeners.remove(listener);
    }

    /** Logs in; a token is required. */
    public void login(long uid, String token, int grade, int type) {
        this.uid = uid;
        final boolean accepted = token != null && !token.isEmpty();
        if (accepted) {
            IMServer.login(this);
        }
        log.i("IM", "login " + uid + (accepted ? " accepted" : " refused"));
        main.post(() -> {
            for (IMListener listener : listeners) {
                listener.onServiceStateChange(accepted ? ServiceState.SUCCESS : ServiceState.FAILED);
            }
        });
    }

    public void logout() {
        IMServer.logout(this);
    }

    public void destroy() {
        listeners.clear();
    }

    public RoomChatSetting getRoomChatSetting() {
        return new RoomChatSetting(IMServer.isChatDisabled());
    }
}
