/*
 * Carries an event kind and a mutable map of extras; put returns the same message so calls chain,
 * and get yields null for any key never put.
 */
package com.lorlanex.android.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide EventBus event: a type string (e.g. "account_login_success") and optional extras.
 */
public class AppMessage {

    private final String type;
    private final Map<String, Object> extras = new HashMap<>();

    public AppMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public AppMessage put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
