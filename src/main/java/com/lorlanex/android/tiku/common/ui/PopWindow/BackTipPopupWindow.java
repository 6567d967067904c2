package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * The content of the prompt the question screens show over the page (leave, submit, continue the
 * last exercise): a message and three buttons, save (its label set by the screen), close and
 * cancel. A tap tells the delegate and then closes the popup window that holds this view.
 */
public class BackTipPopupWindow extends FrameLayout implements View.OnClickListener {

    /** What the screen does for each button; each returns whether it handled the tap. */
    public interface BackTipPopupWindowDelegate {
        boolean onSaveClick();

        boolean onCloseClick();

        boolean onCancelClick();
    }

    private BackTipPopupWindowDelegate delegate;
    private PopupWindow popupWindow;
    private final TextView tipContent;
    private final TextView saveButton;

    public BackTipPopupWindow(Context context, BackTipPopupWindowDelegate delegate) {
        super(context);
        this.delegate = delegate;
        LayoutInflater.from(context).inflate(R.layout.popup_back_tip, this, true);
        tipContent = findViewById(R.id.tv_back_tip_content);
        saveButton = findViewById(R.id.tv_back_tip_save);
        saveButton.setOnClickListener(this);
        findViewById(R.id.tv_back_tip_close).setOnClickListener(this);
        findViewById(R.id.tv_back_tip_cancel).setOnClickListener(this);
    }

    public void setDelegate(BackTipPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    /** The popup window showing this view, closed after each tap. */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setTipContent(String text) {
        tipContent.setText(text);
    }

    /** The save button's label; empty keeps the current one. */
    public void setSaveBtnText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            saveButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // The window goes first, so a delegate that opens another prompt is not closed with it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_back_tip_save) {
            delegate.onSaveClick();
        } else if (id == R.id.tv_back_tip_close) {
            delegate.onCloseClick();
        } else if (id == R.id.tv_back_tip_cancel) {
            delegate.onCancelClick();
        }
    }
}
