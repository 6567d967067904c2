/*
 * Butter Knife view binding for `PayWebActivity`: the constructor looks up five views in `source`
 * by id and writes them into the activity's fields. `unbind` clears those fields and forgets the
 * activity, so later use of the fields sees null.
 */
package com.lorlanex.android.tiku.alipay;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class PayWebActivity_ViewBinding implements Unbinder {
    private PayWebActivity target;

    public PayWebActivity_ViewBinding(PayWebActivity target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'mTvArrowTitle'", TextView.class);
        target.mCloseTitle = Utils.findRequiredViewAsType(source, R.id.title_close_view, "field 'mCloseTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    public void unbind() {
        PayWebActivity target = this.target;
        // A second `unbind` fails here because `target` was already set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.mTvArrowTitle = null;
        target.mCloseTitle = null;
        target.mTvMiddleTitle = null;
        target.mErrorPage = null;

    }

}
