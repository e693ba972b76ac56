package com.clj.fastble.exception;

/**
 * Replacement for FastBle (not served), called members only: why an operation failed.
 */
public class BleException {
    public static final int ERROR_CODE_NOT_CONNECTED = 101;
    public static final int ERROR_CODE_NOT_SUPPORTED = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
