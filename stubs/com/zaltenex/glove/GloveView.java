package com.zaltenex.glove;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's whiteboard renderer (a GL view, not rebuilt): the view the board is
 * drawn in, with the sub-view of the drawing area. Nothing is drawn.
 */
public class GloveView extends FrameLayout {

    public GloveView(Context context) {
        super(context);
    }

    public GloveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GloveSubView createSubView(int x, int y, int width, int height) {
        return new GloveSubView(width, height);
    }

    public void show() {
    }

    public void hide() {
    }

    public void onDestroy() {
    }
}
