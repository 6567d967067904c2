/*
 * IOException whose optional cause is kept in its own field and returned by getCause instead of
 * being passed to the superclass; the cause-only constructor builds its message as "cause=" plus
 * the cause.
 */
package com.lorlanex.android.tiku.exception;

import java.io.IOException;

/**
 * IO异常基类
 */
public class BaseIOException extends IOException {
    public BaseIOException(String detailMessage) {
        super(detailMessage);
    }

    private Throwable cause;

    @Override
    public Throwable getCause() {
        return cause;
    }
    public BaseIOException(String detailMessage, Throwable cause) {
        this(detailMessage);
        this.cause = cause;
    }
    public BaseIOException(Throwable cause) {
        this("cause=" + cause);
        this.cause = cause;
    }
}
