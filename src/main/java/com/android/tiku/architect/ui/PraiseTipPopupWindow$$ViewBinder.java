/*
 * Binds the three clickable views of a PraiseTipPopupWindow from a source by id. unbind clears
 * them so the target stops holding the views.
 */
package com.android.tiku.architect.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

public class PraiseTipPopupWindow$$ViewBinder<T extends PraiseTipPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is the description ButterKnife reports if a required view is missing.
    view = finder.findRequiredView(source, R.id.btn_praise_tip_yes, "field 'mBtnYes'");
    target.mBtnYes = view;
    view = finder.findRequiredView(source, R.id.btn_praise_tip_no, "field 'mBtnNo'");
    target.mBtnNo = view;
    view = finder.findRequiredView(source, R.id.iv_praise_tip_close, "field 'mIvClose'");
    target.mIvClose = view;
  }

  @Override public void unbind(T target) {
    target.mBtnYes = null;
    target.mBtnNo = null;
    target.mIvClose = null;
  }
}
