package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * The full-page notice a screen shows instead of its content when loading fails or there is
 * nothing to show: a picture and a message, optionally a back button. Clicks on the page go to
 * the listener set with {@link #setOnClickListener} (usually "retry").
 */
public class CryErrorPage extends FrameLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final ImageView backView;
    private final StringBuilder dest = new StringBuilder();

    public CryErrorPage(Context context) {
        this(context, null);
    }

    public CryErrorPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tiku_view_cry_error_page, this, true);
        imageView = findViewById(R.id.tiku_error_page_image);
        textView = findViewById(R.id.tiku_error_page_text);
        backView = findViewById(R.id.tiku_error_page_back);
        setClickable(true);
    }

    /** Replaces the message; returns this page so a call can go on with appendDest or show. */
    public CryErrorPage setErrorDest(CharSequence text) {
        dest.setLength(0);
        if (text != null) {
            dest.append(text);
        }
        textView.setText(dest);
        return this;
    }

    /** Adds text to the end of the message. */
    public CryErrorPage appendDest(CharSequence text) {
        if (text != null) {
            dest.append(text);
        }
        textView.setText(dest);
        return this;
    }

    public CryErrorPage setImageRes(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    /** Shows the back button, which calls the listener when tapped. */
    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
        backView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the page. */
    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the header (the back button). */
    public void showHeader(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
