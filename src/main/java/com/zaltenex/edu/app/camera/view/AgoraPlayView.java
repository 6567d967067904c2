/*
 * FrameLayout that hosts one renderer SurfaceView made by RtcEngine. setupRenderer replaces any
 * existing renderer with a fresh one at index 0 that fills the layout, and removeRenderer drops
 * it. setVisibility passes the visibility down to the current surface, so callers can hide or show
 * both with one call.
 */
package com.zaltenex.edu.app.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.agora.rtc.RtcEngine;

public class AgoraPlayView extends FrameLayout {
    private SurfaceView surfaceView;

    public AgoraPlayView(Context context) {
        super(context);
        init();
    }

    public AgoraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgoraPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void setupRenderer() {
        // Without this the old surface would stay a child; removeRenderer also clears any other
        // children of this layout.
        if (surfaceView != null) removeRenderer();
        surfaceView = RtcEngine.CreateRendererView(getContext().getApplicationContext());
        // Puts this surface's layer above a regular SurfaceView in the same window, such as
        // another video surface.
        surfaceView.setZOrderMediaOverlay(true);
        addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeRenderer() {
        removeAllViews();
        surfaceView = null;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // surfaceView is null before setupRenderer and after removeRenderer, so visibility is
        // forwarded only while a surface exists.
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }
}
