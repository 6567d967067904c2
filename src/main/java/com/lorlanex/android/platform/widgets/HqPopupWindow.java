package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Focusable popup that closes on a touch outside it or on back. {@link #prepareContent()} measures
 * the content once before the first show, so it opens at its final size.
 */
public class HqPopupWindow extends PopupWindow {

    private final Context context;

    public HqPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Measures the content view against the screen size. */
    public void prepareContent() {
        View content = super.getContentView();
        if (content == null) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }
}
