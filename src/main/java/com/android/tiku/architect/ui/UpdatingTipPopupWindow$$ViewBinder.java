/*
 * Fills the version text, progress bar and progress text fields of an UpdatingTipPopupWindow by
 * id. Each view is checked against its declared type, and all three are cleared in unbind.
 */
package com.android.tiku.architect.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

public class UpdatingTipPopupWindow$$ViewBinder<T extends UpdatingTipPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'mTvVersion'");
    target.mTvVersion = finder.<TextView>castView(view, R.id.tv_update_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.pb_update_progress, "field 'mPbProgress'");
    // The view with this id must be a ProgressBar, or binding fails with the field text as its
    // message.
    target.mPbProgress = finder.<ProgressBar>castView(view, R.id.pb_update_progress, "field 'mPbProgress'");
    view = finder.findRequiredView(source, R.id.tv_update_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.<TextView>castView(view, R.id.tv_update_progress, "field 'mTvProgress'");
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
    target.mPbProgress = null;
    target.mTvProgress = null;
  }
}
