/*
 * Toggles playback on click and shares the activity's paused flag, last click time and handler
 * with the other play controls. A click within clickIntervalMillis of the last accepted one is
 * ignored. Resuming starts the video, hides the large play icon and restarts the progress refresh
 * five seconds later; pausing stops that refresh. paused is flipped only after the branch has read
 * it.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.health.R;

class VideoPlayerActivity$8 implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$8(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long ce = System.currentTimeMillis();
        if (ce - this.activity.lastClickTime >= VideoPlayerActivity.clickIntervalMillis) {
            this.activity.lastClickTime = ce;
            if (this.activity.paused) {
                this.activity.mIjkVideoView.start();
                this.activity.mIvPlay.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_controller_play));
                this.activity.iv_play_icon.setVisibility(View.GONE);
                this.activity.handler.removeMessages(1);
                this.activity.handler.sendEmptyMessageDelayed(1, 5000);
            } else {
                this.activity.mIjkVideoView.pause();
                this.activity.mIvPlay.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_controller_pause));
                this.activity.iv_play_icon.setVisibility(View.VISIBLE);
                this.activity.handler.removeMessages(1);
            }
            this.activity.paused = !this.activity.paused;
        }
    }
}
