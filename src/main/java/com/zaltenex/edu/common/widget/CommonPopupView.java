package com.zaltenex.edu.common.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A popup's content that tells its owner when it closes, is confirmed or is cancelled. */
public class CommonPopupView extends FrameLayout {

    public interface Callback {
        void onDismissPopup();

        void onConfirmClick();

        void onCancelClick();
    }

    protected Callback callback;

    public CommonPopupView(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
