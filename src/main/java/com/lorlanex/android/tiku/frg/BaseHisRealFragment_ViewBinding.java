/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again on unbind. The constructor finds each view by id and fails if a required view is missing
 * or has the wrong type. Unbinding sets every bound field to null, so the fragment must not touch
 * those views afterwards.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class BaseHisRealFragment_ViewBinding implements Unbinder {
    private BaseHisRealFragment target;

    public BaseHisRealFragment_ViewBinding(BaseHisRealFragment target, View source) {
        this.target = target;

        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler_view, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
    }

    /**
     * Can run only once: the target is dropped on the first call, and a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        BaseHisRealFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.mPullLoadMoreRecyclerView = null;
        target.mErrorPage = null;
        target.titleView = null;
    }
}
