/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: facts about this machine the repository asks for.
 */
package com.huawei.repository.util;

import java.util.Locale;

public final class SdkUtil {
    private SdkUtil() {
    }

    /** windows, mac or linux, by the running system. */
    public static String getOsType() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        return os.startsWith("windows") ? "windows" : os.startsWith("mac") ? "mac" : "linux";
    }
}
