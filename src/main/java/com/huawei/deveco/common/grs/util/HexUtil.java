package com.huawei.deveco.common.grs.util;

import java.util.Locale;

/**
 * Conversions between bytes and hexadecimal strings.
 */
public final class HexUtil {
    private HexUtil() {
    }

    /**
     * Converts a hexadecimal string to bytes.
     *
     * @param hex hexadecimal string of even length
     * @return the bytes, empty when the string is null or not hexadecimal
     */
    public static byte[] hexString2ByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Converts bytes to a lower-case hexadecimal string.
     *
     * @param bytes bytes
     * @return the string, empty when bytes is null
     */
    public static String byteArray2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            builder.append(String.format(Locale.ROOT, "%02x", value & 0xff));
        }
        return builder.toString();
    }
}
