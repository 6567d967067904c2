package com.lorlanex.android.platform;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.platform.utils.ProgressDialogUtil;

/**
 * Base of every screen of the app's modules: a modal loading dialog, an "is this screen still
 * usable" check for late results, and a translucent status bar for screens that draw under it.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean destroyed;

    /** Shows the shared modal loading dialog over this screen. */
    public void showLoading() {
        if (isActive()) {
            ProgressDialogUtil.show(this);
        }
    }

    /** Hides the loading dialog shown by {@link #showLoading()}. */
    public void hideLoading() {
        ProgressDialogUtil.dismiss();
    }

    /** True while the screen is neither finishing nor destroyed, so results may still touch it. */
    public boolean isActive() {
        return !destroyed && !isFinishing();
    }

    /**
     * Lets the content draw under a transparent status bar (true), or gives the status bar its own
     * space again (false).
     */
    public void setStatusBarTranslucent(boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ProgressDialogUtil.dismiss(this);
        super.onDestroy();
    }
}
