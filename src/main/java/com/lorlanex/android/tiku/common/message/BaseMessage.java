/*
 * Base class for messages, holding an extras map that the first putExtra creates. putExtra skips
 * null keys and returns this for chaining. getExtra returns null when there is no map or the key
 * is null or empty.
 */
package com.lorlanex.android.tiku.common.message;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseMessage {
    private Map<String, Object> extras;

    public BaseMessage putExtra(final String key, final Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        if (key != null) {
            extras.put(key, value);
        }
        return this;
    }

    public Object getExtra(final String key) {
        if (extras != null && !TextUtils.isEmpty(key)) {
            return extras.get(key);
        }
        return null;
    }
}
