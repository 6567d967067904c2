/*
 * Assigns the activity's annotated view fields from views found by id under the source view, and
 * clears them on unbind. The constructor fails inside findRequiredViewAsType when an id is missing
 * or has the wrong type, and the message names the field. unbind may run once only: it nulls the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
  private BaseWebViewActivity target;

  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.text_close, "field 'closeBtn'", TextView.class);
    target.mTvArrowBack = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowBack'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mBtnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progessbar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    BaseWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is why onBackPressed checks mWebView
    // for null.
    target.closeBtn = null;
    target.mTvArrowBack = null;
    target.mTvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.progressBar = null;
    target.mWebView = null;
    target.mErrorPage = null;
  }
}
