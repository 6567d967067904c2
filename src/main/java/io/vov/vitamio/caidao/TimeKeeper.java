/*
 * Accumulates watched time by measuring, at each pause, how far the playback position has moved
 * past a start mark. It passes the running total to a TimeKeeperBean through its callbacks. A new
 * bean resets the totals only when its count differs from the current bean's. Pausing and setting
 * the start mark need a video view set first; release drops it.
 */
package io.vov.vitamio.caidao;

import android.content.Context;

import base.IVideoView;

import com.edu24.data.db.entity.DBUploadVideoLog;
import com.lorlanex.android.platform.utils.HqTimer;
import com.yy.android.educommon.log.YLog;

public class TimeKeeper {
    private TimeKeeperBean bean;
    private IVideoView videoView;
    private HqTimer timer;
    /**
     * Running total, seeded from the bean and increased by each measured stretch.
     */
    private long duration;
    private long keeperStartTime;
    private long playedTime;

    public TimeKeeper(Context context, TimeKeeperBean bean) {
        this.bean = bean;
        if (bean != null) {
            keeperStartTime = bean.getStartTime();
            playedTime = 0;
            duration = bean.getDuration();
        }
        DBUploadVideoLog videoLog = new DBUploadVideoLog();
        timer = new HqTimer();
    }

    private void updateDurationInner2() {
        if (videoView == null) {
            YLog.warn(this,"the object of mVideoView inTimeKeeper is null!");
            return;
        }
        YLog.debug(this, "updateDurationInner(): mVideoView.getCurrentPosition() = " + videoView.getCurrentPosition() + "  mKeeperStartTime = " + keeperStartTime);
        // Example: with a mark of 10000 and a position of 25000, 15000 is added, so a seeded
        // duration of 5000 becomes 20000 and the mark moves to 25000. A position behind the mark,
        // as after seeking back, adds 0.
        long playDuration = videoView.getCurrentPosition() - keeperStartTime;
        if (playDuration < 0) {
            playDuration = 0;
        }

        playedTime += playDuration;

        duration += playDuration;

        if (bean != null) {
            bean.onDurationUpdated(duration);
        }
        // At position 0 the mark is left unchanged, so a position reported as 0 does not move it
        // back.
        if (videoView.getCurrentPosition() == 0) {
            return;
        }
        keeperStartTime = videoView.getCurrentPosition();
    }

    private void updateDuration() {
        updateDurationInner2();
    }

    public void setKeeperStartTime(long time) {
        if (videoView == null) {
            YLog.warn(this,"the object of mVideoView inTimeKeeper is null!");
            return;
        }
        keeperStartTime = time;
    }


    public void release() {
        timer.stop();
        videoView = null;
    }

    public void pause() {
        timer.pause();
        updateDuration();
    }

    public void reset() {
        DBUploadVideoLog videoLog = new DBUploadVideoLog();
        timer.reset();
        // Ignored when no video view is set, which leaves the old start mark in place.
        setKeeperStartTime(0);
        playedTime = 0;
        duration = 0;
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    public void updateCount(int count) {
        if (bean != null) {
            bean.onCountUpdated(count);
        }
    }

    public void setBean(TimeKeeperBean newBean) {
        // A bean with the same count as the current one is ignored, so the totals gathered so far
        // are kept.
        if (newBean != null && (bean == null || newBean.getCount() != bean.getCount())) {
            bean = newBean;
            keeperStartTime = bean.getStartTime();
            playedTime = 0;
            duration = bean.getDuration();
        }
    }

    public void setVideoView(IVideoView videoView) {
        this.videoView = videoView;
    }
}
