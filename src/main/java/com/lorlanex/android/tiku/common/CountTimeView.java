/*
 * Shows a duration as two-digit minutes and seconds in two text views inflated into this layout.
 * Every constructor inflates the layout and looks up both views, so setTime can be called right
 * after construction. Whole hours are dropped from the display.
 */
package com.lorlanex.android.tiku.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tiku.health.R;

/**
 * 计时器
 */
public class CountTimeView extends RelativeLayout {

    private TextView secondText;
    private TextView minuteText;

    public CountTimeView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_time_view,this,true);
        minuteText = findViewById(R.id.text_minute);
        secondText = findViewById(R.id.text_second);
    }

    public void setTime(long countTime) {
        // Milliseconds to seconds, then modulo 3600 drops whole hours; e.g. 3,725,000 ms gives
        // 3725 s, then 125, shown as "02" minutes and "05" seconds.
        long remainCount = countTime / 1000 % 3600;
        int minute = (int) (remainCount / 60);
        int second = (int) (remainCount % 60);
        minuteText.setText(formatTwoDigits(minute));
        secondText.setText(formatTwoDigits(second));
    }

    public CountTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public CountTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Pads 0 to 9 with a leading zero; other values, such as negatives from negative input, are
     * printed as they are.
     */
    private String formatTwoDigits(int digit) {
        if (digit >= 0 && digit < 10) {
            return "0" + Integer.toString(digit);
        } else {
            return "" + digit;
        }
    }
}
