/*
 * Shows a microphone as an on icon, an off icon, or an animated WaveDrawable whose level follows
 * the volume. The wave drawable is created lazily and then reused; showOffIcon and release stop it
 * and drop it.
 */
package com.zaltenex.edu.module.actionbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.widget.WaveDrawable;

public class MicView extends ImageView {

    private WaveDrawable waveDrawable;

    public MicView(Context context) {
        super(context);
        showOnIcon();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showOnIcon();
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showOnIcon();
    }

    private void showOnIcon() {
        setImageResource(R.drawable.lc_btn_on_mic);
    }

    private void stopWave() {
        if (waveDrawable != null) {
            waveDrawable.stop();
            waveDrawable = null;
        }
    }

    public void showOffIcon() {
        setImageResource(R.drawable.lc_btn_off_mic);
        stopWave();
    }

    public void showWave() {
        // The wave drawable is reused between calls until showOffIcon or release clears it.
        if (waveDrawable == null) {
            waveDrawable = new WaveDrawable(getContext(), R.drawable.lc_btn_on_mic);
        }
        setImageDrawable(waveDrawable);
    }

    public void release() {
        stopWave();
    }

    /**
     * Has an effect only while the wave is showing; volume 50 becomes level 5000.
     */
    public void setVolume(int volume) {
        if (waveDrawable != null) {
            waveDrawable.setLevel(100 * volume);
        }
    }
}
