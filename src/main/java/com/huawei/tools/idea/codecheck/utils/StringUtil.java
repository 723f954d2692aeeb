package com.huawei.tools.idea.codecheck.utils;

/**
 * String helpers of the code check.
 */
public class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
