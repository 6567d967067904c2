/*
 * Connects each view field of a VideoPlayerActivity to the view with the matching id inside a
 * source view, then releases those references on unbind. The constructor has to run before the
 * activity uses any of these fields. unbind works only once: it clears its own target reference
 * and throws if it is called again. No click listeners are attached; only field references are
 * set.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private VideoPlayerActivity target;

  /**
   * Fields are filled one at a time. Each Utils.findRequiredViewAsType call fails with an
   * exception if the id is missing from source or the view is not of the requested class, and the
   * quoted field name goes into that message. A failure partway through leaves the fields set
   * before it still assigned.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mIjkVideoView = Utils.findRequiredViewAsType(source, R.id.vv_videoview, "field 'mIjkVideoView'", VideoView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mRlDurationContainer = Utils.findRequiredViewAsType(source, R.id.rl_duration_container, "field 'mRlDurationContainer'", RelativeLayout.class);
    target.mIvDurationArrow = Utils.findRequiredViewAsType(source, R.id.iv_duration_arrow, "field 'mIvDurationArrow'", ImageView.class);
    target.mTvAdvanceTime = Utils.findRequiredViewAsType(source, R.id.tv_advanve_time, "field 'mTvAdvanceTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.rl_loading_container = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'rl_loading_container'", RelativeLayout.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind call on the same binding ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored reference before the fields, so the binding no longer keeps the activity
    // reachable.
    this.target = null;

    // Nulls exactly the fields set in the constructor so their views can be released; any activity
    // code that reads them after unbind gets null.
    target.mIjkVideoView = null;
    target.mRlContainer = null;
    target.mRlTop = null;
    target.mRlBottom = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvPlay = null;
    target.mTvCurrentTime = null;
    target.mTvSurplusTime = null;
    target.mSeekBar = null;
    target.mRlDurationContainer = null;
    target.mIvDurationArrow = null;
    target.mTvAdvanceTime = null;
    target.mTvTotalTime = null;
    target.rl_loading_container = null;
    target.iv_play_icon = null;
  }
}
