/*
 * Binds the five views of AnnounceDetailActivity, including the WebView for content, from the
 * given root into the activity's fields; unbind nulls them again.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class AnnounceDetailActivity_ViewBinding implements Unbinder {
  private AnnounceDetailActivity target;

  public AnnounceDetailActivity_ViewBinding(AnnounceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has a different view type, so the
    // layout must contain all five.
    target.tv_arrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'tv_arrow'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tv_title'", TextView.class);
    target.announce_detail_content = Utils.findRequiredViewAsType(source, R.id.announce_detail_content, "field 'announce_detail_content'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.announce_detail_title, "field 'mTitle'", TextView.class);
    target.mPushTime = Utils.findRequiredViewAsType(source, R.id.announce_detail_pushtime, "field 'mPushTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnounceDetailActivity target = this.target;
    // Clearing target before nulling fields makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_arrow = null;
    target.tv_title = null;
    target.announce_detail_content = null;
    target.mTitle = null;
    target.mPushTime = null;
  }
}
