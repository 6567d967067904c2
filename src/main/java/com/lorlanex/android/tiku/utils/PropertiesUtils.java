package com.lorlanex.android.tiku.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads properties files from the app's assets, once each; a file that is absent gives empty
 * properties, so callers fall back to their defaults.
 */
public final class PropertiesUtils {

    private static final PropertiesUtils INSTANCE = new PropertiesUtils();

    private final Map<String, Properties> loaded = new HashMap<>();

    private PropertiesUtils() {
    }

    public static PropertiesUtils getInstance() {
        return INSTANCE;
    }

    public synchronized Properties getProperties(Context context, String fileName) {
        Properties properties = loaded.get(fileName);
        if (properties != null) {
            return properties;
        }
        properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            LogUtils.w("PropertiesUtils", "no asset " + fileName);
        }
        loaded.put(fileName, properties);
        return properties;
    }
}
