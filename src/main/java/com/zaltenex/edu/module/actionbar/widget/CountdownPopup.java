/*
 * A full-screen PopupWindow that inflates the countdown layout and its mic countdown stub once,
 * keeps the result hidden, and passes start and stop calls on to a CountdownAnimation built on
 * that inflated view.
 */
package com.zaltenex.edu.module.actionbar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;

import com.zaltenex.edu.R;

/**
 * For Animation
 */
public class CountdownPopup extends PopupWindow {
    private CountdownAnimation animation;
    private View countdownView;

    public CountdownPopup(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.lc_popup_countdown, null, false);
        setContentView(view);
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.miccountdown);
        // A ViewStub can be inflated only once, so the constructor does it and keeps the view for
        // every later run.
        countdownView = viewStub.inflate();
        animation = new CountdownAnimation(countdownView);
        // Stays hidden until CountdownAnimation.start makes it visible.
        countdownView.setVisibility(View.GONE);
    }

    public void start(float x, float y, CountdownAnimation.Listener listener) {
        animation.start(x, y, listener);
    }

    public void stop() {
        animation.stop();
    }
}
