package com.zaltenex.ghost.weak;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly: a message that arrives after the owner is
 * gone or released is dropped, otherwise it reaches {@link #handleMessage(Object, int)}.
 */
public abstract class WeakEventHandler<T> extends Handler {

    private WeakReference<T> owner;

    public WeakEventHandler() {
        super(Looper.getMainLooper());
    }

    public void setOwner(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner == null ? null : owner.get();
    }

    /** Drops the pending messages and the owner. */
    public void release() {
        removeCallbacksAndMessages(null);
        owner = null;
    }

    @Override
    public final void handleMessage(Message msg) {
        T current = getOwner();
        if (current != null) {
            handleMessage(current, msg.what);
        }
    }

    public abstract void handleMessage(T owner, int what);
}
