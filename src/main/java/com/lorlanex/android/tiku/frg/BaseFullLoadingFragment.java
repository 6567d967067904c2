/*
 * Loading dialog fragment that supplies the view_loading layout, a loading title and a translucent
 * no-title theme; configureDialog also sets a full-screen no-title style after the base
 * configuration.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Dialog;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseDialogFragment;

public class BaseFullLoadingFragment extends BaseDialogFragment {

    @Override
    protected void configureDialog(Dialog dialog) {
        super.configureDialog(dialog);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_loading;
    }

    @Override
    protected String getDialogTitle() {
        return "努力加载中";
    }

    @Override
    protected int getThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

}
