package com.zaltenex.interactive;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's interactive SDK (a client of a server, not rebuilt): logs in to the
 * room of {@link InteractiveServer} its classroom session names, sends check-ins and answers there and
 * reports to its listeners, on the main thread, what the server pushes.
 */
public class InteractiveService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<InteractiveListener> listeners = new CopyOnWriteArraySet<>();

    long roomId;

    public void init(long classroomCtx, String path) {
        roomId = classroomCtx;
    }

    public void uninit() {
        InteractiveServer.logout(this);
        listeners.clear();
    }

    public void login() {
        InteractiveServer.login(this);
    }

    public void setTeacherUid(long teacherUid) {
    }

    public void signIn(long activityId) {
        InteractiveServer.signIn(this, activityId);
    }

    public void answer(long questionId, String answer) {
        InteractiveServer.answer(this, questionId, answer);
    }

    public void addListener(InteractiveListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InteractiveListener listener) {
        listeners.remove(listener);
    }

    void post(Consumer<InteractiveListener> call) {
        main.post(() -> {
            for (InteractiveListener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}
