package com.yy.platform.baseservice.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's own thread: logs and the channel's answers run on it, in order. */
public final class ThreadHelper {

    private static HandlerThread thread;
    private static Handler handler;

    private ThreadHelper() {
    }

    public static synchronized void init() {
        if (thread == null) {
            thread = new HandlerThread("yyservicesdk");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static synchronized Handler getHandler() {
        return handler;
    }

    public static synchronized void release() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /** On the SDK's thread; before {@link #init()} or after {@link #release()}, at once. */
    public static void post(Runnable task) {
        Handler h = getHandler();
        if (h == null || !h.post(task)) {
            task.run();
        }
    }
}
