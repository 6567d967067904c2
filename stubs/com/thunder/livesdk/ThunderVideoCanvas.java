package com.thunder.livesdk;

import android.view.View;

/** Stand-in for the Thunder media SDK (a renderer, not rebuilt): a view bound to a user's video. */
public class ThunderVideoCanvas {
    public View view;
    public int renderMode;
    public String uid;

    public ThunderVideoCanvas(View view, int renderMode, String uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
