package com.thunder.livesdk.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Thunder media SDK (a video renderer, not rebuilt): the view a remote user's
 * video is bound to. Nothing is drawn in it.
 */
public class ThunderPlayerView extends FrameLayout {

    public ThunderPlayerView(Context context) {
        super(context);
    }
}
