/*
 * Play speed view for course videos that reuses the base speed view and does nothing when the
 * speed changes.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;

public class CourseVideoPlaySpeedView extends BaseVideoPlaySpeedView {

    public CourseVideoPlaySpeedView(Context context) {
        super(context);
    }

    @Override
    protected void onSpeedChanged(int position) {

    }
}
