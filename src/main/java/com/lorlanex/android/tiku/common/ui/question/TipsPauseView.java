package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tiku.health.R;

/**
 * The cover shown over a paper while its timer is paused. "Continue" hides it and tells the
 * listener, which restarts the timer.
 */
public class TipsPauseView extends LinearLayout {

    /** Told when the user leaves the pause. */
    public interface OnResumeListener {
        void onResume();
    }

    private OnResumeListener onResumeListener;

    public TipsPauseView(Context context) {
        this(context, null);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_tips_pause, this, true);
        // The cover swallows touches so the paper under it cannot be answered while paused.
        setClickable(true);
        findViewById(R.id.tv_pause_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (onResumeListener != null) {
                    onResumeListener.onResume();
                }
            }
        });
    }

    public void setOnResumeListener(OnResumeListener listener) {
        this.onResumeListener = listener;
    }
}
