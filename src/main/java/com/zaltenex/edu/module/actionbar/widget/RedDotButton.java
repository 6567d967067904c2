/*
 * A layout holding a red dot that can be shown, hidden, or shown with a pulsing scale animation.
 * One ValueAnimator is created on first use and restarted each time; every 10000 steps of its
 * value map to one shrink-and-grow cycle of the dot's scale.
 */
package com.zaltenex.edu.module.actionbar.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltenex.edu.R;

public class RedDotButton extends RelativeLayout {

    private View redDot;
    private ValueAnimator animator;

    public RedDotButton(Context context) {
        super(context);
        initView(context);
    }

    public RedDotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Cancels any run in progress, then starts the same animator again from the beginning.
     */
    private void startAnimation() {
        cancelAnimation();
        if (animator == null) {
            // 0 to 30000 over 3.2 seconds gives three pulses of about 1.07 seconds each.
            animator = ValueAnimator.ofInt(0, 30000);
            animator.setDuration(3200);
            animator.setTarget(this);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // Within each cycle, scale falls from 1.0 to 0.7 at 5000 and rises back; 12500
                    // becomes 2500, giving scale 0.85.
                    value %= 10000;
                    float scale;
                    if (value < 5000) {
                        scale = (1 - (float)value / 5000) * 0.3f + 0.7f;
                    } else {
                        scale = (float) (value - 5000) / 5000 * 0.3f + 0.7f;
                    }
                    setScale(scale);
                }
            });
        }
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void showWithAnimation() {
        show();
        startAnimation();
    }

    public void show() {
        redDot.setVisibility(View.VISIBLE);
        // Resets any scale left by an earlier pulse.
        setScale(1f);
    }

    public void hide() {
        // Only hides the dot; an animator that is still running keeps changing its scale.
        redDot.setVisibility(View.GONE);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lc_widget_scale_red_dot_button, this, true);
        redDot = findViewById(R.id.lc_rdb_red_dot);
    }

    private void setScale(float scale) {
        redDot.setScaleX(scale);
        redDot.setScaleY(scale);
    }
}
