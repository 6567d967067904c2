package com.zaltenex.ghost.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a title whose window is set up through plain setters: size, gravity and
 * margins, full screen, dimming, animation, focus and touch flags, the navigation bar, and whether
 * the back key cancels it. Each setter applies at once.
 */
public class DialogExt extends Dialog {

    private boolean backCancelable = true;

    public DialogExt(Context context) {
        this(context, 0);
    }

    public DialogExt(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setFlag(int flag, boolean on) {
        if (on) {
            getWindow().addFlags(flag);
        } else {
            getWindow().clearFlags(flag);
        }
    }

    private void updateAttributes(WindowManager.LayoutParams params) {
        getWindow().setAttributes(params);
    }

    public void setSize(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /** The window takes the screen's full height (its width stays). */
    public void setFullHeight(boolean fullHeight) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        updateAttributes(params);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setMarginLeft(int x) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        updateAttributes(params);
    }

    public void setMarginTop(int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = y;
        updateAttributes(params);
    }

    public void setFullScreen(boolean fullScreen) {
        setFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullScreen);
    }

    public void setDimEnabled(boolean enabled) {
        setFlag(WindowManager.LayoutParams.FLAG_DIM_BEHIND, enabled);
    }

    /** Without animation the window appears and goes at once. */
    public void setAnimated(boolean animated) {
        if (!animated) {
            getWindow().setWindowAnimations(0);
        }
    }

    /** The dialog takes no keys; touches outside it reach the screen behind. */
    public void setFlagNotFocusable() {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, true);
    }

    /** Touches outside the dialog reach the screen behind. */
    public void setFlagNotTouchModal() {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, true);
    }

    public void setHideNavigation(boolean hide) {
        View decor = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(hide ? decor.getSystemUiVisibility() | flags
                : decor.getSystemUiVisibility() & ~flags);
    }

    /** Whether the back key cancels the dialog; a touch outside is {@link #setCanceledOnTouchOutside}. */
    public void setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
    }

    @Override
    public void onBackPressed() {
        if (backCancelable) {
            super.onBackPressed();
        }
    }
}
