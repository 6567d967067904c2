/*
 * Loads an image url into an ImageView through a single shared loader, which passes the option's
 * placeholder, error picture and disk caching on to Glide.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Loads a picture from a url into a view (through Glide), with a placeholder and an error picture. */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static class ImageLoaderOption {
        public int placeholderResId;
        public int errorResId;
        public boolean cacheOnDisk;
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * option must not be null, since its fields are read directly, and cacheOnDisk false turns off
     * Glide's disk cache for this load.
     */
    public void load(Context context, String url, ImageView view, ImageLoaderOption option) {
        Glide.with(context).load(url)
                .placeholder(option.placeholderResId)
                .error(option.errorResId)
                .diskCacheStrategy(option.cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .into(view);
    }
}
