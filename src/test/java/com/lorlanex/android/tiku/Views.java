package com.lorlanex.android.tiku;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

/** Finds views on screen the way a tester's eye does. */
public final class Views {

    private Views() {
    }

    /** The first view under {@code root} (itself included, depth first) that {@code match} accepts, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
