/*
 * Connects ExcellentCourseActivity's five view fields to the inflated layout and clears them
 * again. The constructor finds each view by id inside source with a type check, and unbind nulls
 * every field and rejects a second call with IllegalStateException.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class ExcellentCourseActivity_ViewBinding implements Unbinder {
    private ExcellentCourseActivity target;

    public ExcellentCourseActivity_ViewBinding(ExcellentCourseActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup throw with a message naming the
        // field, so every id here must exist in the bound layout.
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
        target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.tvCourseSelect = Utils.findRequiredViewAsType(source, R.id.tv_course_select, "field 'tvCourseSelect'", TextView.class);
        target.lvCourseList = Utils.findRequiredViewAsType(source, R.id.lv_course_list, "field 'lvCourseList'", ListView.class);
    }

    @Override
    public void unbind() {
        ExcellentCourseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.tvMiddleTitle = null;
        target.btnTitleRight = null;
        target.tvCourseSelect = null;
        target.lvCourseList = null;
    }
}
