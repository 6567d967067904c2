/*
 * An ImageView that shows one of five signal-bar icons for a SignalLevel; every constructor starts
 * it at VeryGood.
 */
package com.zaltenex.edu.module.signal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.module.signal.model.SignalLevel;

public class SignalView extends ImageView {
    public SignalView(Context context) {
        super(context);
        initDefaultLevel();
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultLevel();
    }

    public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultLevel();
    }

    private void initDefaultLevel() {
        setLevel(SignalLevel.VeryGood);
    }

    public void setLevel(SignalLevel level) {
        // A null level leaves the current icon unchanged.
        if (level == null) {
            return;
        }

        // The icon is chosen by the enum ordinal, so this order must match SignalLevel's
        // declaration order, and an ordinal above 4 throws ArrayIndexOutOfBoundsException.
        int[] signalIcons = new int[]{
                R.drawable.lc_title_signal_1, R.drawable.lc_title_signal_2,
                R.drawable.lc_title_signal_3, R.drawable.lc_title_signal_4,
                R.drawable.lc_title_signal_5,};
        setImageResource(signalIcons[level.ordinal()]);
    }
}
