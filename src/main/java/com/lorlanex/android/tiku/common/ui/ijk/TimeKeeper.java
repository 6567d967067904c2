package com.lorlanex.android.tiku.common.ui.ijk;

import android.content.Context;

import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;

/**
 * Counts how long a lesson is watched: from a start (or a seek) to the next pause, the position
 * moved forward is added to the bean's total play time, and the bean keeps the position reached;
 * a lesson paused at its end is completed.
 */
public class TimeKeeper {

    private TimeKeeperBean bean;
    private VideoView videoView;
    private long startPosition = -1;

    /** {@code videoType} is the kind of video counted (2: a recorded course's lesson). */
    public TimeKeeper(Context context, int videoType, TimeKeeperBean bean) {
        this.bean = bean;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setTimeKeeperBean(TimeKeeperBean bean) {
        this.bean = bean;
        startPosition = -1;
    }

    public TimeKeeperBean getTimeKeeperBean() {
        return bean;
    }

    public void start() {
        if (videoView != null && startPosition < 0) {
            startPosition = videoView.getCurrentPosition();
        }
    }

    /** Counting goes on from here (after a seek). */
    public void setStartPosition(long position) {
        if (startPosition >= 0) {
            if (videoView != null && bean != null) {
                long watched = Math.max(0, videoView.getCurrentPosition() - startPosition);
                bean.setTotal_play_time(bean.getTotal_play_time() + watched);
            }
            startPosition = position;
        }
    }

    public void pause() {
        if (videoView == null || startPosition < 0 || bean == null) {
            return;
        }
        long position = videoView.getCurrentPosition();
        bean.setTotal_play_time(bean.getTotal_play_time() + Math.max(0, position - startPosition));
        bean.setCurrent_position(position);
        bean.setCurrent_time(System.currentTimeMillis());
        int duration = videoView.getDuration();
        if (duration > 0 && position >= duration) {
            bean.setCompleted(1);
        }
        startPosition = -1;
    }

    public void onDestory() {
        pause();
        videoView = null;
    }
}
