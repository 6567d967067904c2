/*
 * A TextView that auto-detects web URLs and puts a MyClickableSpan over each URL span, holding
 * that span's URL. When one of these spans is clicked, the view forwards its URL string to the
 * OnSpanClickListener through onClick(MyClickableSpan). Text must go through setData for the spans
 * to be added; plain setText only gets the auto-link URL spans.
 */
package com.zaltenex.ghost.widget.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SpanClickableTextView extends TextView implements MyClickableSpan.OnClickListener {

    private OnSpanClickListener listener;

    public SpanClickableTextView(Context context) {
        super(context);
        initAutoLinkMask();
    }

    public SpanClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLinkMask();
    }

    public SpanClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAutoLinkMask();
    }

    private void initAutoLinkMask() {
        // With the web URL mask set, setText turns plain URLs into URLSpans, which setData then
        // looks for.
        setAutoLinkMask(Linkify.WEB_URLS);
    }

    @Override
    public void onClick(MyClickableSpan span) {
        // With no listener set, span clicks do nothing here.
        if (listener != null) {
            listener.onSpanClicked(this, span.getText());
        }
    }

    public void setData(CharSequence text) {
        setText(text);

        CharSequence txt = getText();
        // Only spanned text can carry URLSpans. Text without them is left as setText produced it.
        if (txt instanceof Spanned) {
            Spanned spanned = (Spanned) txt;
            URLSpan[] urlSpans = spanned.getSpans(0, txt.length(), URLSpan.class);

            // The builder copies the text together with its existing spans. The new spans are
            // added alongside the URLSpans, which are not removed.
            SpannableStringBuilder spannable = new SpannableStringBuilder(txt);
            for(URLSpan span : urlSpans) {
                MyClickableSpan extSpan = new MyClickableSpan(span.getURL(), this);
                // Exclusive bounds keep text inserted at either edge out of the span.
                spannable.setSpan(extSpan, spanned.getSpanStart(span), spanned.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannable);
        }
    }

    public void setOnSpanClickListener(OnSpanClickListener l){
        listener = l;
    }

    public interface OnSpanClickListener {
        void onSpanClicked(View view, String data);
    }
}
