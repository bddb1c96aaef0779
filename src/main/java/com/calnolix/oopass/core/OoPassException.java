/*
 * Carries a numeric error code alongside a message; because it extends Throwable directly, callers
 * must declare or catch it.
 */
package com.calnolix.oopass.core;

public class OoPassException extends Throwable {
    private static final long serialVersionUID = 8615689942272126971L;
    private int errorCode;

    public OoPassException(int errorCode) {
        // The message is an empty string, not null.
        super("");
        this.errorCode = errorCode;
    }

    public OoPassException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OoPassException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
