package com.lorlanex.android.tiku.exception;

/**
 * Stored JSON that cannot be read as the entity asked for.
 */
public class JsonException extends Exception {
    public JsonException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
