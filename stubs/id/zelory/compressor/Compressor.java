/*
 * Reads the image's size first, then decodes it at the largest power-of-two sample that stays at
 * or above the target size. It then scales the bitmap exactly to fit the maximum size and writes
 * it under the file's own name.
 */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for Zelory's Compressor 1.0 (not served): scales an image down to fit the maximum size,
 * keeping its proportions, and writes it in the format and quality asked for, under the same name
 * in the destination folder (the app's cache by default).
 */
public class Compressor {

    private final float maxWidth;
    private final float maxHeight;
    private final Bitmap.CompressFormat format;
    private final int quality;
    private final String destinationDirectoryPath;

    private Compressor(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        format = builder.format;
        quality = builder.quality;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /** The compressed copy of {@code file}, or null when it is no image or cannot be written. */
    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (options.inSampleSize * 2) >= bounds.outHeight * scale) {
            options.inSampleSize *= 2;
        }
        // The decoded bitmap is not turned by the image's EXIF orientation here, unlike the
        // library's decoding.
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        File dir = new File(destinationDirectoryPath);
        File out = new File(dir, file.getName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            return scaled.compress(format, quality, stream) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private float maxWidth = 612f;
        private float maxHeight = 816f;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private int quality = 80;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            this.destinationDirectoryPath = path;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
