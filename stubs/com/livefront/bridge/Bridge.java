/*
 * Stand-in for livefront's Bridge (not on Maven Central): the three calls the question panels make.
 * Bridge keeps a screen's saved state off the Bundle; here the state goes into the Bundle through
 * android-state's StateSaver, the served library Bridge itself hands the work to.
 */
package com.livefront.bridge;

import android.os.Bundle;

import com.evernote.android.state.StateSaver;

public final class Bridge {

    private Bridge() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        StateSaver.saveInstanceState(target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        StateSaver.restoreInstanceState(target, state);
    }

    /** Nothing is kept outside the Bundle, so there is nothing to drop. */
    public static void clear(Object target) {
    }
}
