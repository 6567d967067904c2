/*
 * Connects CommentReplyFragment's view fields to views in an inflated layout and clears them
 * again. The constructor looks each view up by id under source, casting it to the field's type and
 * failing with the quoted field name when a view is missing. unbind nulls the same four fields and
 * throws if called a second time, so each binding is released once.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;

public class CommentReplyFragment_ViewBinding implements Unbinder {
  private CommentReplyFragment target;

  public CommentReplyFragment_ViewBinding(CommentReplyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.text_empty_tips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorPage = null;
    target.empty_view = null;
    target.text_empty_tips = null;
  }
}
