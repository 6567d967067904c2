package com.zaltenex.ghost.widget.guide;

import android.content.Context;

import com.zaltenex.edu.common.group.GroupDialog;

public class GuideDialog extends GroupDialog {

    /**
     * Callback of dialog to notify action handled or not
     */
    public interface Callback {
        /**
         * Called when click
         *
         * @return true action handled; false action not handled
         */
        boolean onNext();
    }

    protected Callback callback;

    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Dismisses unless a callback is set and its onNext() returns true; with no callback every
     * click closes the dialog.
     */
    protected void goNext() {
        if (callback != null) {
            if (!callback.onNext()) {
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }
}
