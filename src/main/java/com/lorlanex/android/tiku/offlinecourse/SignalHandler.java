/*
 * A main-thread Handler base for messages where only the latest send of each `what` should act.
 * sendTracked and sendTrackedDelayed stamp each message's arg1 with a per-what counter.
 * handleMessage drops any message whose stamp is not the latest. It also drops everything while
 * blocked or after the target has been garbage collected, and hands the rest to dispatch.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 主线程 Handler：弱引用持有目标对象，同一 what 只分发最后一次发送的消息，可暂停分发
 */
public abstract class SignalHandler<T>  extends Handler {

    /**
     * Held weakly, so queued messages do not keep the target alive.
     */
    private WeakReference<T> targetRef;

    /**
     * Holds the latest count for each `what`. Senders may run on any thread while handleMessage
     * reads on the main thread, so every access is synchronized. Entries are never removed.
     */
    private HashMap<Integer, Integer> counts = new HashMap<>();

    public SignalHandler(T target) {

        // Bound to the main looper, so dispatch runs on the UI thread whichever thread creates the
        // handler.
        super(Looper.getMainLooper());

        targetRef = new WeakReference<T>(target);
    }

    public void sendTracked(Message msg) {

        if (msg == null) return ;

        int count = 1;

        synchronized (counts) {
            if (counts.get(msg.what) == null) {
                counts.put(msg.what, count);
            } else {
                count = counts.get(msg.what) + 1;
                counts.put(msg.what, count);
            }
        }

        // This overwrites any arg1 the caller set. For example, three sends with what 5 carry 1, 2
        // and 3, and only the one carrying 3 reaches dispatch.
        msg.arg1 = count;

        sendMessage(msg);
    }

    /**
     * While this is true, arriving messages are discarded rather than held. Calling unblock does
     * not bring them back.
     */
    private boolean blocked = false;

    public void block() {
        blocked = true;
    }


    @Override
    public void handleMessage(Message msg) {

        if (targetRef.get() == null) return;

        if (blocked) return;

        super.handleMessage(msg);

        boolean shouldDispatch = true;

        synchronized (counts) {
            // Only a `what` that has been tracked is filtered. A plain sendMessage whose `what`
            // was never tracked always dispatches.
            if (counts.containsKey(msg.what) && counts.get(msg.what) != msg.arg1)
                shouldDispatch = false;
        }

        if (shouldDispatch)
            dispatch(targetRef.get(), msg);
    }

    protected abstract void dispatch(T target,Message msg);

    public void unblock() {
        blocked = false;
    }

    /**
     * The count is taken at send time, so any tracked send with the same `what` before the delay
     * expires makes this message stale.
     */
    public void sendTrackedDelayed(Message msg, long delay) {

        if (msg == null) return ;

        int count = 1;

        synchronized (counts) {
            if (counts.get(msg.what) == null) {
                counts.put(msg.what, count);
            } else {
                count = counts.get(msg.what) + 1;
                counts.put(msg.what, count);
            }
        }

        msg.arg1 = count;

        sendMessageDelayed(msg, delay);
    }
}
