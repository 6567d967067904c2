package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.health.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Buffering start shows the pause icon and the loading overlay. Buffering end hides the overlay
 * and, unless the user paused, restarts playback if it has stopped. It always returns true,
 * marking the info as handled.
 */
class VideoPlayerActivity$5 implements IMediaPlayer.OnInfoListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$5(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START /*701*/:
                this.activity.mIvPlay.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_controller_pause));
                this.activity.rl_loading_container.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END /*702*/:
                this.activity.rl_loading_container.setVisibility(View.GONE);
                if (!this.activity.paused) {
                    this.activity.mIvPlay.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_controller_play));
                    if (!this.activity.mIjkVideoView.isPlaying()) {
                        this.activity.mIjkVideoView.start();
                        break;
                    }
                }
                break;
        }
        return true;
    }
}
