/*
 * Null-safe emptiness test; a string of only spaces counts as not empty.
 */
package com.huawei.deveco.common.security.util;

/**
 * string util
 */
public final class StringUtil {
    /**
     * check str null or empty
     *
     * @param str target str
     * @return if str null or empty return true
     */
    public static boolean isEmpty(final String str) {
        return str == null || str.isEmpty();
    }
}
