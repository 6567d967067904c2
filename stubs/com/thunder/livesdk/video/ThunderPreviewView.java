package com.thunder.livesdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Thunder media SDK (a camera preview renderer, not rebuilt): the view the local
 * camera preview is bound to; it holds the preview's surface, on which nothing is drawn.
 */
public class ThunderPreviewView extends FrameLayout {

    public ThunderPreviewView(Context context) {
        super(context);
    }

    public ThunderPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceView getSurfaceView() {
        return new SurfaceView(getContext());
    }

    public void addViews(SurfaceView surfaceView) {
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearViews() {
        removeAllViews();
    }
}
