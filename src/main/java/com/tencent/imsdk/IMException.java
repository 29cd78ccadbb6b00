package com.tencent.imsdk;

/**
 * An error with one of {@link IMErrorDef}'s codes and an optional detail message.
 */
public class IMException extends Exception {
    private final int code;

    public IMException(int code) {
        // The message is null, so getMessage() returns null.
        this(code, null);
    }

    public IMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
