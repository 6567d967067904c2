/*
 * Runs on the main looper and dispatches only the newest message of each `what` sent through the
 * tracked send methods, so older queued copies are dropped. Each tracked send bumps a per-`what`
 * counter and stamps the new count into `arg1`. `handleMessage` compares that stamp with the
 * current count and passes only a match to `dispatchToTarget`. The counter map is shared by
 * sending threads and the main thread, so every access is synchronized on it. The target is held
 * weakly, and `pause` drops messages rather than deferring them.
 */
package io.vov.vitamio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 在主线程处理消息的Handler：每条发送的消息都会在arg1中记录该what的发送序号，
 * 处理时只分发每种what最新发送的那一条，目标对象被回收或暂停时不再分发
 */
public abstract class SignalHandler<T> extends Handler {
    private WeakReference<T> target;
    private boolean paused = false;
    /**
     * Entries are never removed, so counts keep rising for the handler's lifetime.
     */
    private HashMap<Integer, Integer> counts = new HashMap<>();

    public SignalHandler(T target){
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    /**
     * Any `arg1` the caller set is overwritten; sending what=5 three times stamps 1, 2 and 3, and
     * only the third is dispatched.
     */
    public void sendTracked(Message msg) {
        if (msg == null) {
            return;
        }

        int index = 0;
        synchronized (counts) {
            if (counts.get(msg.what) == null) {
                counts.put(msg.what, 1);
                index = counts.get(msg.what);
            } else {
                counts.put(msg.what, 1 + counts.get(msg.what));
                index = counts.get(msg.what);
            }
        }
        msg.arg1 = index;
        sendMessage(msg);
    }

    public void pause() {
        this.paused = true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages dropped here are lost; `resume` does not replay them.
        if (this.target.get() == null || this.paused) {
            return;
        }
        boolean shouldProcess = true;

        super.handleMessage(msg);
        synchronized (counts) {
            // A `what` never sent through a tracked method has no entry and is always dispatched.
            if (counts.containsKey(msg.what)) {
                shouldProcess = counts.get(msg.what) == msg.arg1;
            }
        }

        if (shouldProcess) {
            dispatchToTarget(this.target.get(), msg);
        }
    }

    public void resume() {
        this.paused = false;
    }

    /**
     * A later immediate tracked send of the same `what` makes this pending message stale before
     * its delay ends.
     */
    public void sendTrackedDelayed(Message msg, long delayMillis) {
        if (msg == null) {
            return;
        }

        int index = 0;
        synchronized (counts) {
            if (counts.get(msg.what) == null) {
                counts.put(msg.what, 1);
                index = counts.get(msg.what);
            } else {
                counts.put(msg.what, 1 + counts.get(msg.what));
                index = counts.get(msg.what);
            }
        }
        msg.arg1 = index;
        sendMessageDelayed(msg, delayMillis);
    }

    // dispatch message to the target object. Only called while the target
    // is still alive and the handler is not paused
    protected abstract void dispatchToTarget(T target, Message msg);

}
