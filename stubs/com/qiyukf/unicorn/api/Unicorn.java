/*
 * Stand-in for the Qiyu customer-service SDK (a chat service, not rebuilt): it holds the listeners
 * of the unread count; with no customer-service session there are no unread messages, so the
 * count stays 0 and listeners are never told of a change.
 */
package com.qiyukf.unicorn.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Unicorn {

    private static final List<UnreadCountChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private Unicorn() {
    }

    /** Adds ({@code add} true) or removes the listener. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        } else {
            LISTENERS.remove(listener);
        }
    }
}
