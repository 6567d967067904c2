package com.zaltenex.edu.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.common.widget.ContentButton;
import com.zaltenex.ghost.model.ScreenOrientation;

/**
 * An app of the class (a video, the course page, the whiteboard, a shared desktop) that
 * {@link AppControl} places on the main stage or small beside it. Its content comes from
 * {@link #onCreateView}, run by this constructor. Over it sits an action strip: the left button
 * collapses the app ({@link #onCollapse}), the expand button opens it ({@link #onExpand}), and
 * the content button, in the app's colour and icon, restores it ({@link #onRestore}).
 */
public abstract class AppView extends FrameLayout {

    AppControl control;

    private final ImageView leftButton;
    private final ImageView expandButton;
    private final ContentButton contentButton;

    private AppType appType = AppType.Other;
    private AppSlot appSlot = AppSlot.Small;
    private ScreenOrientation screenOrientation = ScreenOrientation.Portrait;
    private boolean showing;
    private boolean fullscreen;

    public AppView(Context context) {
        super(context);
        onCreateView(context);

        int width = getResources().getDimensionPixelSize(R.dimen.lc_action_button_width);
        int height = getResources().getDimensionPixelSize(R.dimen.lc_action_button_height);
        LinearLayout actions = new LinearLayout(context);
        leftButton = new ImageView(context);
        leftButton.setImageResource(R.drawable.lc_app_action_mini);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollapse();
            }
        });
        expandButton = new ImageView(context);
        expandButton.setImageResource(R.drawable.lc_app_action_expand);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpand();
            }
        });
        actions.addView(leftButton, width, height);
        actions.addView(expandButton, width, height);
        addView(actions, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        contentButton = new ContentButton(context);
        contentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestore();
            }
        });
        addView(contentButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height,
                Gravity.TOP | Gravity.END));
        setActions(false, false, false);
    }

    /** Builds the app's content into this view. */
    public abstract void onCreateView(Context context);

    public void setColor(int color) {
        contentButton.setColor(color);
    }

    public void setIcon(int resId) {
        contentButton.setIcon(resId);
    }

    public void setLeftButton(int resId) {
        leftButton.setImageResource(resId);
    }

    /** Which of the left, expand and content buttons show. */
    public void setActions(boolean left, boolean expand, boolean content) {
        leftButton.setVisibility(left ? VISIBLE : GONE);
        expandButton.setVisibility(expand ? VISIBLE : GONE);
        contentButton.setVisibility(content ? VISIBLE : GONE);
    }

    public AppType getAppType() {
        return appType;
    }

    public void setAppType(AppType appType) {
        this.appType = appType;
    }

    public AppSlot getAppSlot() {
        return appSlot;
    }

    public void setAppSlot(AppSlot slot) {
        if (appSlot != slot) {
            appSlot = slot;
            onSlotChanged(slot);
        }
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    void setScreenOrientation(ScreenOrientation orientation) {
        if (screenOrientation != orientation) {
            screenOrientation = orientation;
            onOrientationChanged(orientation);
        }
    }

    /** Full screen: on the main stage in landscape. */
    void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            onFullscreenChanged(fullscreen);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Whether the app has something to show; its control places the showing apps. */
    public void setShowing(boolean showing) {
        if (this.showing != showing) {
            this.showing = showing;
            onShowingChanged(showing);
            if (control != null) {
                control.layout();
            }
        }
    }

    /** Before the app shows: it is made visible. */
    protected void prepareShow() {
        setVisibility(VISIBLE);
    }

    /** Before the app hides: its own state is reset. */
    protected void prepareHide() {
        onResetState();
    }

    public int getLayoutLeftMargin() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin : 0;
    }

    /** The app was laid out at this size. */
    public void layoutVideo(int width, int height) {
    }

    protected void onCollapse() {
    }

    protected void onExpand() {
    }

    protected void onRestore() {
    }

    protected void onSlotChanged(AppSlot slot) {
    }

    protected void onShowingChanged(boolean showing) {
    }

    protected void onOrientationChanged(ScreenOrientation orientation) {
    }

    protected void onFullscreenChanged(boolean fullscreen) {
    }

    protected void onResetState() {
    }
}
