/*
 * Binds the fragment's annotated view fields by looking up each id in the inflated root view and
 * assigning the result. unbind reverses this by nulling every field and clears its target, so a
 * second unbind call throws.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class MyPaperExamFragment_ViewBinding implements Unbinder {
    private MyPaperExamFragment target;

    public MyPaperExamFragment_ViewBinding(MyPaperExamFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or wrong view type fails during binding, and the
        // quoted field name appears in the error.
        target.expandListview = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'expandListview'", ExpandableListView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.text_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'text_tips'", TextView.class);
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.go_to_home = Utils.findRequiredViewAsType(source, R.id.go_to_home, "field 'go_to_home'", TextView.class);
        target.text_empty_tips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        MyPaperExamFragment target = this.target;
        // The target is cleared before the fields are nulled, so any repeated unbind hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandListview = null;
        target.mErrorPage = null;
        target.text_tips = null;
        target.empty_view = null;
        target.go_to_home = null;
        target.text_empty_tips = null;
    }
}
