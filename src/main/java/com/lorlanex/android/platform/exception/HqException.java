package com.lorlanex.android.platform.exception;

/**
 * A failure the server reported (an unsuccessful status), as opposed to a transport error. Its
 * message is meant for the user; {@link #getErrorCode()} is the server's status code, 0 when none
 * was given.
 */
public class HqException extends Exception {

    private final int errorCode;

    public HqException(String message) {
        this(0, message);
    }

    public HqException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
