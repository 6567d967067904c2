package com.zaltenex.ghost.utils;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutHelper {

    private LayoutHelper() {
    }

    /** Gives the view this width and height (pixels) in its parent. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
