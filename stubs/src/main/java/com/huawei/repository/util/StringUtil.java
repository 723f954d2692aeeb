/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: string helpers.
 */
package com.huawei.repository.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
