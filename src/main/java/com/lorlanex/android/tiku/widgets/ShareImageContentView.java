package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that is never shown on screen but drawn into a picture to share (a report or offer
 * poster). Subclasses fill it, load its images and then tell the listener; {@link #getShareBitmap()}
 * lays it out at the screen's width and draws it.
 */
public abstract class ShareImageContentView extends FrameLayout {

    /** Hears whether the images of the poster loaded. */
    public interface OnLoadImageLisetener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed();
    }

    protected OnLoadImageLisetener mOnLoadImageLisetener;

    public ShareImageContentView(Context context) {
        super(context);
    }

    public void setOnLoadImageLisetener(OnLoadImageLisetener listener) {
        this.mOnLoadImageLisetener = listener;
    }

    /** Sets the poster's background before it is drawn; subclasses colour their parts. */
    public void setLayoutBackgroud() {
        setBackgroundColor(Color.WHITE);
    }

    /** The poster as a picture: the screen's width, as tall as its content. */
    public Bitmap getShareBitmap() {
        setLayoutBackgroud();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
        int width = Math.max(1, getMeasuredWidth());
        int height = Math.max(1, getMeasuredHeight());
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
