/*
 * Click handler that switches the activity between playing and paused, using the same shared flags
 * and handler as the other play toggles. When resuming, the refresh loop restarts after 5000 ms;
 * when pausing, the loop is removed.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.health.R;

class VideoPlayerActivity$9 implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$9(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long ce = System.currentTimeMillis();
        // With the 800 ms interval, a click 500 ms after an accepted one is dropped and
        // lastClickTime keeps the older time, so rapid double clicks cannot toggle twice.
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
