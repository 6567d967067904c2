/*
 * A smooth scroller that, when moving vertically to a target position, stops with the target
 * item's top aligned to the list's top.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
