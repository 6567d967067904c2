package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tiku.health.R;

/** The short notice shown over a question when it is added to the favourites or removed. */
public class CollectPopupWindow extends FrameLayout {

    private final TextView text;

    public CollectPopupWindow(Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(40, 20, 40, 20);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** State 0: the question was added to the favourites; otherwise it was removed. */
    public void setAddOrDelete(int state) {
        text.setText(state == 0 ? R.string.collect_popup_added : R.string.collect_popup_removed);
    }
}
