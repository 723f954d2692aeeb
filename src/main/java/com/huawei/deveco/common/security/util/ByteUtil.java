/*
 * Byte helpers of the security package: lower-case hex text in both directions, a hex check,
 * byte-wise XOR of two equal-length arrays, and bytes to chars (each byte one char, 0-255) for
 * PBEKeySpec passwords.
 */
package com.huawei.deveco.common.security.util;

import java.util.Locale;

/**
 * byte util
 */
public final class ByteUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ByteUtil() {
    }

    /**
     * bytes to lower-case hex text
     *
     * @param bytes bytes
     * @return hex text, two digits a byte
     */
    public static String bytes2Hex(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return builder.toString();
    }

    /**
     * hex text to bytes
     *
     * @param hex hex text of even length
     * @return bytes
     */
    public static byte[] hex2bytes(final String hex) {
        if (!isHexBytes(hex)) {
            throw new IllegalArgumentException("Illegal hex data");
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * check text is hex of whole bytes
     *
     * @param hex text
     * @return true if not empty, even length and only hex digits
     */
    public static boolean isHexBytes(final String hex) {
        return hex != null && !hex.isEmpty() && hex.length() % 2 == 0
            && hex.toLowerCase(Locale.ENGLISH).chars().allMatch(c -> Character.digit(c, 16) >= 0);
    }

    /**
     * xor two arrays of the same length
     *
     * @param left  left
     * @param right right
     * @return left ^ right
     */
    public static byte[] xor(final byte[] left, final byte[] right) {
        if (left.length != right.length) {
            throw new IllegalArgumentException("Arrays length is not same!");
        }
        final byte[] result = new byte[left.length];
        for (int i = 0; i < left.length; i++) {
            result[i] = (byte) (left[i] ^ right[i]);
        }
        return result;
    }

    /**
     * bytes to chars, each byte as one char 0-255
     *
     * @param bytes bytes
     * @return chars
     */
    public static char[] bytes2chars(final byte[] bytes) {
        final char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }
}
