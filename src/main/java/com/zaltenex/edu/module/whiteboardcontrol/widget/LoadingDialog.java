/*
 * Shows the loading layout in a dialog that fills the whole window and cannot be cancelled by the
 * user, so whoever shows it must also dismiss it.
 */
package com.zaltenex.edu.module.whiteboardcontrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;

/**
 * 全屏不可取消的加载对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.lc_ChatInputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CLog.i("LC:LoadingDialog", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_dialog_loading);

        // The window is sized only after setContentView, once it holds the layout; without this it
        // keeps the size set by the style.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }
}
