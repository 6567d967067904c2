/*
 * Finds each view of the feedback screen in the source and stores it into the target's six fields:
 * the title views, the right-hand title button, the two text inputs and the log checkbox. unbind
 * sets those six fields back to null. Each lookup requires its id to be present in the inflated
 * layout.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, so a missing view or a view of the wrong type is
   * reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.ett_content, "field 'ettContent'");
    target.ettContent = finder.castView(view, R.id.ett_content, "field 'ettContent'");
    view = finder.findRequiredView(source, R.id.ett_phone, "field 'ettPhone'");
    target.ettPhone = finder.castView(view, R.id.ett_phone, "field 'ettPhone'");
    view = finder.findRequiredView(source, R.id.cb_upload_log, "field 'cbUploadLog'");
    target.cbUploadLog = finder.castView(view, R.id.cb_upload_log, "field 'cbUploadLog'");
  }

  /**
   * Only the target's references are cleared, and they read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
    target.cbUploadLog = null;
  }
}
