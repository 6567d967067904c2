/*
 * ButterKnife binding that fills the fragment's year label, date label and right title button from
 * the inflated view after the base class binds its own views, and clears them again in unbind.
 */
package com.lorlanex.android.tiku.ui.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment_ViewBinding;

public class QuestionAllReportFragment_ViewBinding extends BaseCategoryTabFragment_ViewBinding {
    private QuestionAllReportFragment target;

    public QuestionAllReportFragment_ViewBinding(QuestionAllReportFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // so the layout must contain all three views.
        target.textYear = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'textYear'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'rightView'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuestionAllReportFragment target = this.target;
        // A second unbind fails fast; the target is detached before its fields are nulled and the
        // base bindings are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textYear = null;
        target.textDate = null;
        target.rightView = null;
        super.unbind();
    }
}
