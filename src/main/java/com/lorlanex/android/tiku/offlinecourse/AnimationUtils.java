/*
 * Builds vertical TranslateAnimations measured in the view's own height: 1 is one full height
 * below its place and -1 one height above. The show variants end at the place and the hide
 * variants end off it. The caller sets the duration in milliseconds.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The slide of a control bar: in from below (or above) its place, or out below (or above) it, where it stays. */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static TranslateAnimation createShowAnimation(long duration) {
        return slide(1f, 0f, duration);
    }

    public static TranslateAnimation createHideAnimation(long duration) {
        return slide(0f, 1f, duration);
    }

    public static TranslateAnimation createTopShowAnimation(long duration) {
        return slide(-1f, 0f, duration);
    }

    public static TranslateAnimation createTopHideAnimation(long duration) {
        return slide(0f, -1f, duration);
    }

    /**
     * Only Y moves; X starts and ends at 0.
     */
    private static TranslateAnimation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        // fillAfter is set only when the slide ends away from the place, so a hidden bar stays out
        // of view. A shown bar ends where its layout already puts it.
        animation.setFillAfter(toY != 0f);
        return animation;
    }
}
