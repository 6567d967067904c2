package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The base of the players' control layers: a tap on it is a click (subclasses show or hide their
 * bars), and it keeps the stream's duration; subclasses seek, report progress and take the
 * brightness and volume gestures through the hooks.
 */
public abstract class BaseMediaController extends RelativeLayout {

    protected long totalTime;

    public BaseMediaController(Context context) {
        this(context, null);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    protected void setTotalTime(long time) {
        totalTime = time;
    }

    protected abstract void seekTo(long to);

    protected abstract long getCurrentProgress();

    protected abstract void onChangeCompleted();

    protected abstract void onProgressChanged(long totalDuration);

    protected abstract void onBrightnessChanged(float currentBrightness);

    protected abstract void onVolumeChanged(float currentVolume);
}
