/*
 * Binds UseHelpActivity's four views from a root view into its fields and clears them again on
 * unbind.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class UseHelpActivity_ViewBinding implements Unbinder {
    private UseHelpActivity target;


    /**
     * findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
     * field name labels that error.
     */
    public UseHelpActivity_ViewBinding(UseHelpActivity target, View source) {
        this.target = target;
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mineUseHelper = Utils.findRequiredViewAsType(source, R.id.mine_use_helper, "field 'mineUseHelper'", WebView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    public void unbind() {
        UseHelpActivity target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.mineUseHelper = null;
        target.mErrorPage = null;
    }
}
