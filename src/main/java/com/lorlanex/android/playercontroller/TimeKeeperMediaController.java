/*
 * Extends the common video controller so that playback hooks drive a TimeKeeper. seekTo only moves
 * the keeper's start time, and resume runs the base resume and then starts the keeper. start stops
 * the keeper and updates its count to 1, pause pauses it, and progress changes start it. None of
 * these hooks touch a keeper until setTimeKeeper has been called.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.caidao.TimeKeeper;

public class TimeKeeperMediaController extends CommonVideoController {

    public TimeKeeperMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TimeKeeper timeKeeper;

    @Override
    public void seekTo(long time) {
        if (timeKeeper != null) {
            timeKeeper.setKeeperStartTime(time);
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (timeKeeper != null) {
            timeKeeper.start();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        if (timeKeeper != null) {
            timeKeeper.start();
        }
    }

    @Override
    public void start() {
        if (timeKeeper != null) {
            timeKeeper.stop();
            timeKeeper.updateCount(1);
        }
    }

    @Override
    public void pause() {
        if (timeKeeper != null) {
            timeKeeper.pause();
        }
    }

    public TimeKeeper getTimeKeeper() {
        return timeKeeper;
    }

    public void setTimeKeeper(TimeKeeper timeKeeper) {
        this.timeKeeper = timeKeeper;
        // Binds the keeper to the inherited video view, so the argument must not be null.
        this.timeKeeper.setVideoView(videoView);
    }
}
