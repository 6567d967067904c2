package com.lorlanex.android.platform.widgets;

import android.graphics.Bitmap;

/**
 * Where an image comes from: a bitmap, a drawable resource or a URL (checked in that order by its
 * users). Built with one of the static factories.
 */
public class ImageSource {

    private Bitmap bitmap;
    private int resId;
    private String url;

    private ImageSource() {
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        ImageSource source = new ImageSource();
        source.bitmap = bitmap;
        return source;
    }

    public static ImageSource resource(int resId) {
        ImageSource source = new ImageSource();
        source.resId = resId;
        return source;
    }

    public static ImageSource url(String url) {
        ImageSource source = new ImageSource();
        source.url = url;
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }
}
