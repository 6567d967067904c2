package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorlanex.android.platform.widgets.SharePopWindow;

/**
 * The share menu ShareDelegate shows: the program's share popup, its choices handed to the
 * listener.
 */
public class ShareMenuWindow extends SharePopWindow {

    public ShareMenuWindow(Context context, OnShareMenuSelectListener listener) {
        super(context);
        setListener(listener);
    }

    public void show(View anchorView) {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnShareMenuSelectListener extends CommonSharePopListener {
    }
}
