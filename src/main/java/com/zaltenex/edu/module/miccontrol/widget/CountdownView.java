/*
 * Popup content that shows a seconds countdown with a progress bar sweeping once per second. start
 * records the wall-clock start time and runs the first update. Each update reschedules itself on a
 * main-looper Handler about every 8 ms until the remaining seconds drop below zero. At that point
 * it fills the bar and calls the popup callback's onDismissPopup once. stopCountdown removes the
 * pending tick message.
 */
package com.zaltenex.edu.module.miccontrol.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.common.widget.CommonPopupView;

/**
 * Description 上麦倒计时View
 */
public class CountdownView extends CommonPopupView {

    private TextView timeText;
    private ProgressBar progressBar;

    private long startTime;
    private long durationSeconds = 3;
    private long remainingSeconds; // 剩余秒
    /**
     * Bar range of 1,000,000 units, so each millisecond of a second moves the bar by 1,000 units.
     */
    private int maxProgress = 100 * 10000;

    private Handler tickHandler;

    public CountdownView(Context context) {
        super(context);

        View rootView = LayoutInflater.from(context).inflate(R.layout.lc_dlg_countdown, this, true);
        timeText = rootView.findViewById(R.id.lc_dialog_countdown_time);
        progressBar = rootView.findViewById(R.id.lc_dialog_countdown_progress);
        progressBar.setMax(maxProgress);

        tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateCountdown();
            }
        };
    }

    private void updateCountdown() {
        long currentTime = System.currentTimeMillis();
        long currentElapsedTime = currentTime - startTime;
        long elapsedSeconds = (currentElapsedTime / 1000);
        long elapsedMilliSeconds = (currentElapsedTime % 1000);

        // 如果剩余秒数改变了则更新
        if (durationSeconds - elapsedSeconds != remainingSeconds) {
            remainingSeconds = durationSeconds - elapsedSeconds;
            // 如果小于0则取消倒计时，并回调
            if (remainingSeconds < 0) {
                progressBar.setProgress(maxProgress);

                CommonPopupView.Callback callback = this.callback;
                if (callback != null) {
                    callback.onDismissPopup();
                }
                return;
            }
            timeText.setText("" + remainingSeconds);
        }

        // Update progress
        int progress = (int) ((float) elapsedMilliSeconds / 1000 * maxProgress);
        progressBar.setProgress(progress);

        // Message code 100 is the code stopCountdown removes. The loop continues only while this
        // reschedule runs, and the early return above ends it.
        tickHandler.sendEmptyMessageDelayed(100, 8L);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        updateCountdown();
    }

    public void stopCountdown() {
        tickHandler.removeMessages(100);
    }
}
