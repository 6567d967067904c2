package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * The scan screen's viewfinder: the library's mask and laser, with a picture drawn over the scan
 * frame as its border.
 */
public class FrameViewfinderView extends ViewfinderView {

    private Bitmap frameEdge;
    private final Rect dst = new Rect();

    public FrameViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture stretched over the scan frame. */
    public void setFrameEdge(Bitmap bitmap) {
        this.frameEdge = bitmap;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameEdge != null && framingRect != null) {
            dst.set(framingRect);
            canvas.drawBitmap(frameEdge, null, dst, null);
        }
    }
}
