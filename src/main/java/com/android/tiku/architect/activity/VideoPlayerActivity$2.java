/*
 * When the player reports it is prepared, applies layout mode 1 and sets the seek bar maximum to
 * the duration in ms. It then starts playback, shows the playing drawable and posts message 0 to
 * start the activity's progress refresh.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.health.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPlayerActivity$2 implements IMediaPlayer.OnPreparedListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        this.activity.mIjkVideoView.setVideoLayout(1);
        this.activity.prepared = true;
        int duration = this.activity.mIjkVideoView.getDuration();
        this.activity.mSeekBar.setMax(duration);
        this.activity.mIjkVideoView.start();
        this.activity.mIvPlay.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_controller_play));
        this.activity.handler.sendEmptyMessage(0);
    }
}
