/*
 * Connects BaseHisRealActivity to its layout: it finds the title, back arrow, pull-to-refresh list
 * and error page by id under the given root and writes them into the activity's fields.
 * findRequiredViewAsType fails, naming the field, if a view is missing or of another type.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class BaseHisRealActivity_ViewBinding implements Unbinder {
  private BaseHisRealActivity target;

  public BaseHisRealActivity_ViewBinding(BaseHisRealActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler_view, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    BaseHisRealActivity target = this.target;
    // unbind can run only once; it clears the stored target first, then each bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mPullLoadMoreRecyclerView = null;
    target.mErrorPage = null;
  }
}
