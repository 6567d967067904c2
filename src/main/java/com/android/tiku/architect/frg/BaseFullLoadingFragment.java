/*
 * Full-screen loading dialog built on the shared dialog base, with the view_loading layout, a
 * translucent no-title theme and a fixed loading text.
 */
package com.android.tiku.architect.frg;

import android.app.Dialog;

import com.android.tiku.architect.common.base.BaseDialogFragment;
import com.android.tiku.health.R;

public class BaseFullLoadingFragment extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.view_loading;
    }

    @Override
    protected int getThemeId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        super.onDialogCreated(dialog);
        setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    protected String getLoadingText() {
        return "努力加载中";
    }
}
