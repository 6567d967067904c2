package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlanex.android.platform.R;

/**
 * Placeholder over a page's content while it loads: a spinner, an empty state (icon and tips), or
 * an error state whose tap the host uses to retry. {@link #hide()} removes it so the content shows.
 * A click listener set on this view is attached to the empty/error area.
 */
public class LoadingDataStatusView extends FrameLayout {

    private View statusLayout;
    private ImageView statusIcon;
    private TextView statusTips;
    private View progressBar;

    public LoadingDataStatusView(Context context) {
        this(context, null);
    }

    public LoadingDataStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDataStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.platform_widget_loading_data_status_view, this, true);
        statusLayout = findViewById(R.id.rl_no_data);
        statusIcon = findViewById(R.id.iv_status_icon);
        statusTips = findViewById(R.id.tv_status_tips);
        progressBar = findViewById(R.id.loading_progress_bar);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        statusLayout.setOnClickListener(l);
    }

    /** Shows the spinner only. */
    public void showLoadingProgressBar() {
        setVisibility(VISIBLE);
        statusLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /** Shows the given icon and tips. */
    public void showEmpty(int iconRes, String tips) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        if (iconRes != 0) {
            statusIcon.setImageResource(iconRes);
            statusIcon.setVisibility(VISIBLE);
        } else {
            statusIcon.setVisibility(GONE);
        }
        statusTips.setText(tips);
    }

    /** Shows the given icon and tips on the given background colour (a colour resource). */
    public void showEmpty(int iconRes, String tips, int backgroundColorRes) {
        setBackgroundColor(getResources().getColor(backgroundColorRes));
        showEmpty(iconRes, tips);
    }

    /** The empty state with the default icon. */
    public void showEmptyView(String tips) {
        showEmpty(R.drawable.platform_ic_status_empty, tips);
    }

    /** The error state with the default icon and a "tap to retry" tip. */
    public void showErrorView() {
        showEmpty(R.drawable.platform_ic_status_error, getResources().getString(R.string.platform_load_error_retry));
    }

    /** Removes the placeholder so the content underneath shows. */
    public void hide() {
        progressBar.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        setVisibility(GONE);
    }
}
