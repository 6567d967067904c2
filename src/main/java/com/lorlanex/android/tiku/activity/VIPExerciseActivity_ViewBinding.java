/*
 * Binds VIPExerciseActivity's two title bar views from a root view and clears them on unbind.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class VIPExerciseActivity_ViewBinding implements Unbinder {
    private VIPExerciseActivity target;

    public VIPExerciseActivity_ViewBinding(VIPExerciseActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or of the wrong type, naming the field in the
        // error.
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VIPExerciseActivity target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
    }
}
