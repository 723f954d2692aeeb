package com.huawei.deveco.common.grs.util;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Whether a string is null or empty.
     *
     * @param str string
     * @return true when null or empty
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
