/*
 * Assigns BaseReportActivity's three bound views from the source view by id, failing at once if
 * any view is missing or of the wrong type. unbind nulls them again.
 */
package com.lorlanex.android.tiku.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.TitleBar;

public class BaseReportActivity_ViewBinding implements Unbinder {
    private BaseReportActivity target;

    public BaseReportActivity_ViewBinding(BaseReportActivity target, View source) {
        this.target = target;

        target.mLoadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'mLoadingStatusView'", LoadingDataStatusView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTopBar'", FrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        BaseReportActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingStatusView = null;
        target.mTopBar = null;
        target.mTitleBar = null;
    }
}
