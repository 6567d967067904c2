package com.lorlanex.android.tiku.data.base;

/**
 * An entity that can be stored as JSON (and read back with {@link JsonMapper}).
 */
public interface IJsonable {
    String writeJson();
}
