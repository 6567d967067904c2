package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A one-time guide over the player: a popup of the given layout that a tap outside closes. */
public class GuideWindow extends PopupWindow {

    public GuideWindow(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
