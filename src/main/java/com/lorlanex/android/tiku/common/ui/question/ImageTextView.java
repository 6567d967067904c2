package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import androidx.core.text.HtmlCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A TextView for question text, which the server sends as HTML (stems, options, analyses).
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the HTML as styled text; null or empty clears the view. */
    public void setHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    /** Shows question text parsed by ContentProxy. */
    public void setModel(List<CharSequence> parts) {
        setText(TextUtils.concat(parts.toArray(new CharSequence[0])));
    }
}
