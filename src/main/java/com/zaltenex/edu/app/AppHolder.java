package com.zaltenex.edu.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What an app shows over its content while that is not there: the kind of content it waits for,
 * a spinner with a message, or a retry button after a failure.
 */
public class AppHolder extends FrameLayout {

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView retryView;
    private String loadingMsg = "";

    public AppHolder(Context context) {
        this(context, null);
    }

    public AppHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        retryView = new TextView(context);
        retryView.setTextColor(Color.WHITE);
        retryView.setText("加载失败，点击重试");
        retryView.setVisibility(GONE);
        column.addView(iconView);
        column.addView(progressBar);
        column.addView(messageView);
        column.addView(retryView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setProgressBarSize(false);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** The picture of the content the app waits for. */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLoadingMsg(String msg) {
        loadingMsg = msg;
        messageView.setText(msg);
    }

    /** A large spinner on the main stage, a small one beside it. */
    public void setProgressBarSize(boolean large) {
        int size = (int) ((large ? 40 : 20) * getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    }

    public void showLoading() {
        show();
        progressBar.setVisibility(VISIBLE);
        messageView.setText(loadingMsg);
        messageView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
    }

    /** The content is there: the holder goes. */
    public void hideLoading() {
        hide();
    }

    public void showRetry() {
        show();
        progressBar.setVisibility(GONE);
        messageView.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
    }

    public void setRetryClick(View.OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }

    public void release() {
        hide();
        retryView.setOnClickListener(null);
    }
}
