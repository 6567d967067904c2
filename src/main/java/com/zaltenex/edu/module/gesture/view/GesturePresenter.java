/*
 * Turns a vertical drag on the screen into brightness or volume changes and mirrors the level on a
 * seek-bar view. onTouchEvent routes down, move and up/cancel events. A down event picks the
 * target by which half of the long screen side it starts in, and records the starting value and
 * range. Each move maps the vertical distance to a new clamped value and applies it. A release
 * applies one last update, clears the gesture state and schedules the seek bar to hide one second
 * later; touches are ignored while no view is attached.
 */
package com.zaltenex.edu.module.gesture.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class GesturePresenter extends EventPresenter implements GestureContract.Presenter {
    /**
     * Supplies the window and content resolver; destroy sets it to null.
     */
    private Activity activity;

    /**
     * Gesture state, set to -1 between gestures by resetValues; startX also fixes brightness or
     * volume for the whole gesture.
     */
    private float startX;
    private float startY;
    private float currentY;

    /**
     * Level when the gesture began, and the range of the target chosen at touch-down.
     */
    private float initialValue;
    private float maxValue;
    private float minValue;

    /**
     * Ranges read once in the constructor: brightness is 0 to 1 as a window fraction, and volume
     * is 0 to the music stream maximum.
     */
    private float maxBrightness;
    private float minBrightness;
    private float maxVolume;
    private float minVolume;

    private AudioManager audioManager;
    private ContentResolver contentResolver;
    private GestureContract.View view;
    /**
     * Created lazily on the main looper, so the delayed hide runs on the UI thread.
     */
    private Handler hideHandler;

    public GesturePresenter(Activity activity) {
        // resetValues only touches gesture fields, so it can run before the activity and audio
        // manager are set.
        this.resetValues();
        this.activity = activity;
        this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = getMaxVolume();
        this.minVolume = getMinVolume();
        this.contentResolver = activity.getContentResolver();
        this.maxBrightness = getMaxBrightness();
        this.minBrightness = getMinBrightness();
    }

    @Override
    public void destroy() {
        super.destroy();
        activity = null;
    }

    @Override
    public void attachView(GestureContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        if (view == null) {
            return false;
        }

        // getAction is used without masking, so a second finger's pointer-down event matches no
        // branch here.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_MOVE) {
            onMove(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            onRelease(event.getX(), event.getY());
        }

        // Returns false for every event, including the ones it acted on.
        return false;
    }

    private void resetValues() {
        this.startX = -1;
        this.startY = -1;
        this.currentY = -1;

        this.initialValue = 0;
        this.maxValue = 0;
    }

    /**
     * Drops a pending hide so the seek bar stays up while a new gesture runs.
     */
    private void cancelHide() {
        if (hideHandler != null) {
            hideHandler.removeMessages(1234);
        }
    }

    private void scheduleHide() {
        if (hideHandler == null) {
            hideHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1234) {
                        if (view != null) {
                            view.hideSeekBarView();
                        }
                    }
                }
            };
        }
        // Cancelling first means repeated releases restart the one-second delay instead of
        // stacking hides.
        cancelHide();
        hideHandler.sendEmptyMessageDelayed(1234, 1000);
    }

    private void onMove(float x, float y) {
        currentY = y;
        updateProgress();
    }

    private void onRelease(float x, float y) {
        currentY = y;
        updateProgress();
        // The reset comes after the last update because updateProgress still needs startX, startY
        // and initialValue.
        this.resetValues();
        scheduleHide();
    }

    private void startGesture(float x, float y) {
        startX = x;
        startY = y;
        view.showSeekBarView();
        // The left half controls brightness and the right half controls volume; with a long side
        // of 1920, a touch at x=900 is left and one at x=1000 is right.
        if (isLeftHalf()) {
            initialValue = getBrightness();
            maxValue = maxBrightness;
            minValue = minBrightness;
            view.switchToBrightness();
        } else {
            initialValue = getVolume();
            maxValue = maxVolume;
            minValue = minVolume;
            view.switchToVolume();
        }
        // Progress is a percentage of the maximum, so a volume of 5 out of 15 shows 33.
        view.setProgress((int)(initialValue * 100 / maxValue));
        cancelHide();
    }

    private void updateProgress() {
        // Dragging up gives a positive delta, and a drag the length of the short side spans the
        // full range. Example: short side 1080, start y 800, current y 260, so delta is 0.5.
        // Brightness 0.3 becomes 0.8 and shows 80; volume 5 of 15 becomes 12.5, is set as 12 and
        // shows 83.
        float deltaScale = (this.startY - this.currentY) / ViewLayout.screenShortSide;
        float progress = this.initialValue + deltaScale * (this.maxValue - this.minValue);
        // Clamps to the target range so long drags stop at the ends.
        progress = progress > this.maxValue ? this.maxValue : progress;
        progress = progress < this.minValue ? this.minValue : progress;

        // isLeftHalf reads startX, which stays fixed during the gesture, so a drag cannot switch
        // targets midway.
        if (isLeftHalf()) {
            this.setBrightness(progress);
        } else {
            this.setVolume(progress);
        }
        view.setProgress((int)(progress * 100 / this.maxValue));
    }

    private boolean isLeftHalf() {
        return this.startX < ViewLayout.screenLongSide / 2;
    }

    /* Audio utils */

    private float getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private float getMinVolume() {
        return 0;
    }

    private float getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void setVolume(float value) {
        // The cast truncates, so fractional levels round down; FLAG_PLAY_SOUND asks the system for
        // audible feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, AudioManager.FLAG_PLAY_SOUND);
    }

    /* Brightness utils */

    private float getMaxBrightness() {
        return 1.0f;
    }

    private float getMinBrightness() {
        return 0.0f;
    }

    private float getBrightness() {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A window value of -1 means no override is set, so the system setting is read and scaled
        // from 0–255 to 0–1; 125 is the fallback if the setting is absent.
        if (brightness == -1) {
            int systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125);
            brightness = systemBrightness * 1.0f / 255;
        }
        return brightness;
    }

    /**
     * Writes only this window's override and leaves the system brightness setting untouched.
     */
    private void setBrightness(float value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.screenBrightness = value;
        window.setAttributes(localLayoutParams);
    }
}
