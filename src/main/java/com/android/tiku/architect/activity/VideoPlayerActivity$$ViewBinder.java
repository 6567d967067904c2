/*
 * Connects the video player screen's fields to the views of its inflated layout, and disconnects
 * them again. bind runs once per target: for each of the sixteen fields it looks the view up by
 * its resource id in source and casts it to the field's declared type. unbind later sets the same
 * sixteen fields to null. bind must run before any target code touches a view, and after unbind
 * every one of these fields reads as null.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.health.R;

public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, so a layout lacking one of these ids makes bind fail with
     * a message carrying the quoted field description rather than leaving the field null. castView
     * reports a view of the wrong class under the same description.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // view is scratch space reused by every lookup; only the cast result is kept, in the
        // target's field.
        View view;
            // The lookups run in a fixed order, and the first absent or mistyped view stops bind,
            // so fields after it stay unset.
            view = (View) finder.findRequiredView(source, R.id.vv_videoview, "field 'mIjkVideoView'");
            target.mIjkVideoView = (VideoView) finder.castView(view, R.id.vv_videoview, "field 'mIjkVideoView'");
            view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
            target.mRlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
            view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
            target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
            view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
            target.mRlBottom = (RelativeLayout) finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
            view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
            target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
            view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
            target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
            view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
            target.mIvPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
            view = (View) finder.findRequiredView(source, R.id.tv_current_time, "field 'mTvCurrentTime'");
            target.mTvCurrentTime = (TextView) finder.castView(view, R.id.tv_current_time, "field 'mTvCurrentTime'");
            view = (View) finder.findRequiredView(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
            target.mTvSurplusTime = (TextView) finder.castView(view, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
            view = (View) finder.findRequiredView(source, R.id.sb_seekbar, "field 'mSeekBar'");
            target.mSeekBar = (SeekBar) finder.castView(view, R.id.sb_seekbar, "field 'mSeekBar'");
            view = (View) finder.findRequiredView(source, R.id.rl_duration_container, "field 'mRlDurationContainer'");
            target.mRlDurationContainer = (RelativeLayout) finder.castView(view, R.id.rl_duration_container, "field 'mRlDurationContainer'");
            view = (View) finder.findRequiredView(source, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
            target.mIvDurationArrow = (ImageView) finder.castView(view, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
            view = (View) finder.findRequiredView(source, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
            target.mTvAdvanceTime = (TextView) finder.castView(view, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
            view = (View) finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
            target.mTvTotalTime = (TextView) finder.castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
            view = (View) finder.findRequiredView(source, R.id.rl_loading_container, "field 'rl_loading_container'");
            target.rl_loading_container = (RelativeLayout) finder.castView(view, R.id.rl_loading_container, "field 'rl_loading_container'");
            view = (View) finder.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon'");
            target.iv_play_icon = (ImageView) finder.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'");
    }

    /**
     * Drops every view reference that bind set, in the same order, so the target no longer holds
     * its layout. Nothing is looked up again here, so the target must be bound anew before its
     * views are used.
     */
    @Override
    public void unbind(T target) {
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
