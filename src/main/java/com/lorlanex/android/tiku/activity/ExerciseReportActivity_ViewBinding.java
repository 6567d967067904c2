/*
 * Binds the report screen's views onto fields of an ExerciseReportActivity and clears them again
 * later. The constructor looks up each id under the given root view and assigns the result
 * straight to the activity's package-visible fields. unbind drops the activity reference and nulls
 * those same fields, and it may run only once per instance.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class ExerciseReportActivity_ViewBinding implements Unbinder {
    private ExerciseReportActivity activity;

    /**
     * Each lookup throws an IllegalStateException that names the field if the id is absent under
     * source or the view is not of the requested class. The layout must therefore contain all
     * eleven ids before the activity reads its fields.
     */
    public ExerciseReportActivity_ViewBinding(ExerciseReportActivity target, View source) {
        this.activity = target;
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        // title_divider is kept as a plain View, so no type check is made for it.
        target.title_divider = Utils.findRequiredView(source, R.id.title_divider, "field 'title_divider'");
        // The left container comes from the llt_feedback id and the right container from
        // llt_setting.
        target.mLltLeft = Utils.findRequiredViewAsType(source, R.id.llt_feedback, "field 'mLltLeft'", LinearLayout.class);
        target.mLltRight = Utils.findRequiredViewAsType(source, R.id.llt_setting, "field 'mLltRight'", LinearLayout.class);
        target.mLvTree = Utils.findRequiredViewAsType(source, R.id.lv_tree, "field 'mLvTree'", ListView.class);
        target.mBottomLlt = Utils.findRequiredViewAsType(source, R.id.bottom_llt, "field 'mBottomLlt'", LinearLayout.class);
        target.mRbWrongAnalysis = Utils.findRequiredViewAsType(source, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'", RadioButton.class);
        target.mRbAllAnalysis = Utils.findRequiredViewAsType(source, R.id.rb_all_analysis, "field 'mRbAllAnalysis'", RadioButton.class);
        target.mReportHeaderBar = Utils.findRequiredViewAsType(source, R.id.include_header, "field 'mReportHeaderBar'", RelativeLayout.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    public void unbind() {
        ExerciseReportActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields, so this binding no longer holds the
            // activity.
            this.activity = null;
            activity.mTvArrowTitle = null;
            activity.mTvMiddleTitle = null;
            activity.title_divider = null;
            activity.mLltLeft = null;
            activity.mLltRight = null;
            activity.mLvTree = null;
            activity.mBottomLlt = null;
            activity.mRbWrongAnalysis = null;
            activity.mRbAllAnalysis = null;
            activity.mReportHeaderBar = null;
            activity.mErrorPage = null;
        }
    }
}
