package codec;

import java.nio.charset.StandardCharsets;

/**
 * Byte forms of what the app exchanges with a station. Control codes and status values travel as
 * ASCII decimal digits, as the channel command "8"+channel does; a MAC travels as its 6 bytes.
 */
public final class CommandCodec {

    private CommandCodec() {
    }

    public static byte[] buildCommand(int code) {
        // The code goes out as its decimal text, so 85 becomes the two bytes '8' and '5', and a
        // negative code starts with '-'.
        return String.valueOf(code).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The status a station reported, or -1 when the bytes are not a number.
     */
    public static int parseStatus(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            // Trimming lets a reply such as "12\r\n" parse as 12. A station that really reports -1
            // cannot be told apart from an unreadable reply.
            return Integer.parseInt(new String(data, StandardCharsets.US_ASCII).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * "AABBCCDDEEFF" (colons allowed) to its 6 bytes.
     */
    public static byte[] encodeMac(String mac) {
        String hex = mac.replace(":", "");
        byte[] bytes = new byte[6];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of hex digits becomes one byte, so "FF" gives 255, stored as -1. Fewer
            // than 12 hex digits throws, and characters past the twelfth are ignored.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
