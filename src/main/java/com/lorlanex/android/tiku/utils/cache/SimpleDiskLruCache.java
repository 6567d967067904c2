package com.lorlanex.android.tiku.utils.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small least-recently-used cache on disk: one file per key in the app's cache folder, holding
 * strings or parcelled objects. When the folder grows past its limit the files read or written
 * longest ago are dropped. Parcels are only good within one build of the app, as the cache is.
 */
public class SimpleDiskLruCache {

    private static final String DIR_NAME = "simple_disk_lru_cache";
    private static final long DEFAULT_MAX_BYTES = 10L * 1024 * 1024;

    private final File dir;
    private final long maxBytes;

    public static SimpleDiskLruCache newInstance(Context context) {
        return new SimpleDiskLruCache(context, DEFAULT_MAX_BYTES);
    }

    private SimpleDiskLruCache(Context context, long maxBytes) {
        this.dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        this.maxBytes = maxBytes;
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
    }

    private File fileFor(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    public synchronized void put(String key, byte[] data) {
        File file = fileFor(key);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return;
        }
        trim();
    }

    /** The bytes stored under the key, or null. Reading marks the entry as recently used. */
    public synchronized byte[] get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        //noinspection ResultOfMethodCallIgnored
        file.setLastModified(System.currentTimeMillis());
        return data;
    }

    public void putString(String key, String value) {
        put(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public String getString(String key) {
        byte[] data = get(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void putParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /** The object stored under the key, rebuilt by its creator, or null. */
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        byte[] data = get(key);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized void remove(String key) {
        //noinspection ResultOfMethodCallIgnored
        fileFor(key).delete();
    }

    /** Nothing stays open between calls; kept for callers that close what they open. */
    public void close() {
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            total -= f.length();
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }
}
