/*
 * Assigns SettingActivity's fifteen bound view fields from the inflated layout and clears them on
 * unbind, following ButterKnife's Unbinder contract. The constructor is reached through
 * ButterKnife.bind in the activity's onCreate, and each lookup fails fast through Utils when an id
 * is missing or has the wrong view type.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Stores the target so unbind nulls the fields of the same activity instance.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The header is bound as a RelativeLayout; initTitleBar later sets its background colour.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RelativeLayout.class);
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mResetPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'mResetPwd'", TextView.class);
    target.mSwitchButtonJpush = Utils.findRequiredViewAsType(source, R.id.sb_jpush, "field 'mSwitchButtonJpush'", SwitchButton.class);
    target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.tv_question_number, "field 'mQuestionNumber'", TextView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedBack'", TextView.class);
    target.tvAnnounceList = Utils.findRequiredViewAsType(source, R.id.tv_announce_list, "field 'tvAnnounceList'", TextView.class);
    // The cache label and its row are bound separately: the row takes clicks, and the label shows
    // the size.
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.rltClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rltClearCache'", RelativeLayout.class);
    target.tvRealFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tvRealFeedBack'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
    target.btnExitLogined = Utils.findRequiredViewAsType(source, R.id.btn_exit_logined, "field 'btnExitLogined'", Button.class);
    // tv_user_protocol is not assigned here; the activity finds it with findViewById.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account_security, "field 'tvAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws, since the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references, so views used after unbind will throw a
    // NullPointerException.
    target.mHeader = null;
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mResetPwd = null;
    target.mSwitchButtonJpush = null;
    target.mQuestionNumber = null;
    target.tvFeedBack = null;
    target.tvAnnounceList = null;
    target.tvClearCache = null;
    target.rltClearCache = null;
    target.tvRealFeedBack = null;
    target.tvAbout = null;
    target.tvPrivate = null;
    target.btnExitLogined = null;
    target.tvAccount = null;
  }
}
