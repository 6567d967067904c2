/*
 * Lazily builds one cached thread pool on the first getExecutor call and returns that same
 * instance to every later caller.
 */
package com.lorlanex.android.platform.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor for work that must not run on the main thread.
 */
public final class ThreadUtils {

    /**
     * Volatile, so the double-checked lock below publishes the fully built pool to other threads.
     */
    private static volatile ExecutorService executor;

    private ThreadUtils() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadUtils.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "platform-worker-" + count.incrementAndGet());
                            // Daemon threads never hold the process open. The counter is shared by
                            // the factory, so names run platform-worker-1, platform-worker-2 and
                            // on.
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return executor;
    }
}
