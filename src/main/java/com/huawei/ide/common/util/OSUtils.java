package com.huawei.ide.common.util;

import com.intellij.openapi.util.SystemInfo;

import java.util.Properties;

public class OSUtils {
    /**
     * Is the operating system windows
     *
     * @return boolean
     */
    public static boolean isWindows() {
        return SystemInfo.isWindows;
    }

    /**
     * Is macos system
     *
     * @return boolean
     */
    public static boolean isMac() {
        return SystemInfo.isMac;
    }

    /**
     * Is the operating system linux
     *
     * @return boolean
     */
    public static boolean isLinux() {
        return SystemInfo.isLinux;
    }

    /**
     * Get the bit of OS
     *
     * @return 32/64
     */
    public static String getWindowOSBitType() {
        Properties props = System.getProperties();
        String osArch = props.getProperty("os.arch");
        String sunArchDataModel = props.getProperty("sun.arch.data.model");
        if (osArch.contains("64")) {
            return "64";
        } else if (osArch.contains("86")) {
            return "32";
        } else if (sunArchDataModel.equals("32") || sunArchDataModel.equals("64")) {
            return sunArchDataModel;
        } else {
            return "";
        }
    }
}
