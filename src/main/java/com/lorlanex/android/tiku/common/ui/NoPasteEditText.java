package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that takes typed text only: pasting from the clipboard is refused (used for
 * comments, which must be written by hand).
 */
public class NoPasteEditText extends AppCompatEditText {

    public NoPasteEditText(Context context) {
        super(context);
    }

    public NoPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
