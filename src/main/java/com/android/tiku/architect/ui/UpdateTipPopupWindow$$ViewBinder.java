/*
 * Fills the seven view fields of an UpdateTipPopupWindow from a source. The yes, no and close
 * controls stay plain views, while the other four are cast to TextView or ScrollView. unbind sets
 * every field back to null.
 */
package com.android.tiku.architect.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

public class UpdateTipPopupWindow$$ViewBinder<T extends UpdateTipPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_update_tip_yes, "field 'mBtnYes'");
    target.mBtnYes = view;
    view = finder.findRequiredView(source, R.id.btn_update_tip_no, "field 'mBtnNo'");
    target.mBtnNo = view;
    view = finder.findRequiredView(source, R.id.iv_update_tip_close, "field 'mIvClose'");
    target.mIvClose = view;
    view = finder.findRequiredView(source, R.id.tv_update_tip_title, "field 'mTvTitle'");
    // castView checks the found view against the declared type and uses the same id and field text
    // in its error. A layout view of another class therefore fails at bind time instead of at
    // first use.
    target.mTvTitle = finder.<TextView>castView(view, R.id.tv_update_tip_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_update_tip_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.<TextView>castView(view, R.id.tv_update_tip_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.sv_update_tip_desc, "field 'mScrollView'");
    // The scroll view is bound here so that later code can resize it for long descriptions.
    target.mScrollView = finder.<ScrollView>castView(view, R.id.sv_update_tip_desc, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_update_tip_apk_size, "field 'mTvDApkSize'");
    target.mTvDApkSize = finder.<TextView>castView(view, R.id.tv_update_tip_apk_size, "field 'mTvDApkSize'");
  }

  /**
   * Call this only once the target no longer uses its views; afterwards every field is null and
   * the setters would throw.
   */
  @Override public void unbind(T target) {
    target.mBtnYes = null;
    target.mBtnNo = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mScrollView = null;
    target.mTvDApkSize = null;
  }
}
