package com.clj.fastble.utils;

/**
 * Replacement for FastBle (not served), called members only: bytes as hex text for logs.
 */
public final class HexUtil {

    private HexUtil() {
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }
}
