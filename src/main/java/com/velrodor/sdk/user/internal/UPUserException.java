package com.velrodor.sdk.user.internal;

/**
 * A failed user-account call with its return code (the server's iRet, or a local code such as
 * -90001).
 */
public class UPUserException extends Exception {
    private final int code;

    public UPUserException(int code) {
        this(code, "User request failed: " + code);
    }

    public UPUserException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
