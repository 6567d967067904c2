/*
 * Copies view references from an inflated layout into the fields of MineFragment, and later clears
 * them. bind looks up sixteen ids with findRequiredView and casts each result to its field's type
 * with castView, reusing one local variable for every lookup. unbind sets the same sixteen fields
 * to null. The code writes straight into the target's fields, so those fields must be visible from
 * this package.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.health.R;

/**
 * Generic over T, so the same binder also serves any subclass of MineFragment; ButterKnife finds
 * it by the target class name plus the $$ViewBinder suffix.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar'");
    target.mCivAvatar = finder.castView(view, R.id.civ_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_desc, "field 'mTvUserDesc'");
    target.mTvUserDesc = finder.castView(view, R.id.tv_user_desc, "field 'mTvUserDesc'");
    view = finder.findRequiredView(source, R.id.rlyt_click_to_login, "field 'mRlytLogin'");
    target.mRlytLogin = finder.castView(view, R.id.rlyt_click_to_login, "field 'mRlytLogin'");
    view = finder.findRequiredView(source, R.id.rlyt_my_orders, "field 'mRlytMyOrders'");
    target.mRlytMyOrders = finder.castView(view, R.id.rlyt_my_orders, "field 'mRlytMyOrders'");
    view = finder.findRequiredView(source, R.id.rlyt_my_switch, "field 'mRlytMySwitch'");
    target.mRlytMySwitch = finder.castView(view, R.id.rlyt_my_switch, "field 'mRlytMySwitch'");
    view = finder.findRequiredView(source, R.id.tv_switch_desc, "field 'mTvSwitchDesc'");
    target.mTvSwitchDesc = finder.castView(view, R.id.tv_switch_desc, "field 'mTvSwitchDesc'");
    view = finder.findRequiredView(source, R.id.rlyt_my_feedback, "field 'mRlytMyFeedback'");
    target.mRlytMyFeedback = finder.castView(view, R.id.rlyt_my_feedback, "field 'mRlytMyFeedback'");
    view = finder.findRequiredView(source, R.id.rlyt_my_msg, "field 'mRlytMyMsg'");
    target.mRlytMyMsg = finder.castView(view, R.id.rlyt_my_msg, "field 'mRlytMyMsg'");
    view = finder.findRequiredView(source, R.id.rlyt_my_setting, "field 'mRlytMySetting'");
    target.mRlytMySetting = finder.castView(view, R.id.rlyt_my_setting, "field 'mRlytMySetting'");
    view = finder.findRequiredView(source, R.id.tv_problem, "field 'mTvProblem'");
    target.mTvProblem = finder.castView(view, R.id.tv_problem, "field 'mTvProblem'");
    view = finder.findRequiredView(source, R.id.tv_favorite, "field 'mTvFavorite'");
    target.mTvFavorite = finder.castView(view, R.id.tv_favorite, "field 'mTvFavorite'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'mTvRecord'");
    target.mTvRecord = finder.castView(view, R.id.tv_record, "field 'mTvRecord'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'mTvScan'");
    target.mTvScan = finder.castView(view, R.id.tv_scan, "field 'mTvScan'");
    view = finder.findRequiredView(source, R.id.tv_papers, "field 'mTvPapers'");
    target.mTvPapers = finder.castView(view, R.id.tv_papers, "field 'mTvPapers'");
    view = finder.findRequiredView(source, R.id.iv_active_sign, "field 'mIvActiveSign'");
    target.mIvActiveSign = finder.castView(view, R.id.iv_active_sign, "field 'mIvActiveSign'");
  }

  /**
   * Only drops the fragment's references and leaves the views alone, so code that runs afterwards
   * sees null fields. MineFragment's checks on mTvSwitchDesc and mCivAvatar return early in that
   * case.
   */
  @Override public void unbind(T target) {
    target.mCivAvatar = null;
    target.mTvUserName = null;
    target.mTvUserDesc = null;
    target.mRlytLogin = null;
    target.mRlytMyOrders = null;
    target.mRlytMySwitch = null;
    target.mTvSwitchDesc = null;
    target.mRlytMyFeedback = null;
    target.mRlytMyMsg = null;
    target.mRlytMySetting = null;
    target.mTvProblem = null;
    target.mTvFavorite = null;
    target.mTvRecord = null;
    target.mTvScan = null;
    target.mTvPapers = null;
    target.mIvActiveSign = null;
  }
}
