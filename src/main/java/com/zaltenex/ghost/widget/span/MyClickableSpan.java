/*
 * A clickable text span that stores a string and passes itself to its listener on click, so the
 * receiver can read getText(). It draws as underlined text in a fixed colour. Every click is also
 * reported to the Sensors Data auto-track helper, even when no listener is set.
 */
package com.zaltenex.ghost.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyClickableSpan extends ClickableSpan {

    private String text;
    private OnClickListener listener;

    public MyClickableSpan(String text, OnClickListener l) {
        this.text = text;
        listener = l;
    }

    public String getText() {
        return text;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour constant includes a full alpha byte, so the link text is opaque.
        ds.setColor(0xFF649CF0);
        ds.setUnderlineText(true);
    }


    public interface OnClickListener {
        void onClick(MyClickableSpan span);
    }
}
