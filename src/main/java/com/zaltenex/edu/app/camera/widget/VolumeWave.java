/*
 * A wave widget that drops back to zero height when no new height arrives within two seconds. Each
 * setWaveHeight call cancels the pending RxJava timer and starts a new one on the main thread, and
 * stop() cancels it.
 */
package com.zaltenex.edu.app.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltenex.ghost.widget.WaveBezier;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VolumeWave extends WaveBezier {
    /**
     * The pending reset timer, or null when none is pending; cancelTimer keeps at most one alive.
     */
    private Subscription timerSubscription;

    public VolumeWave(Context context) {
        super(context);
    }

    public VolumeWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    private void scheduleReset() {
        cancelTimer();

        timerSubscription = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // This call goes through the override below, so each reset schedules
                        // another one two seconds later until stop() cancels it.
                        VolumeWave.this.setWaveHeight(0);
                    }
                });
    }

    @Override
    public void stop() {
        super.stop();
        cancelTimer();
    }

    @Override
    public void setWaveHeight(float height) {
        super.setWaveHeight(height);
        scheduleReset();
    }
}
