/*
 * Reports facts about the running IDE. It builds version strings from ApplicationInfo, tests the
 * platform prefix against a fixed value, compares the current build with a fixed reference build,
 * and reads two on/off flags from the Common properties bundle.
 */
package com.huawei.ide.common;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.util.PlatformUtils;

/**
 * IDEINFO
 */
public class IDEInfo {
    /**
     * Android studio
     */
    public static final String ANDROID_STUDIO = "AndroidStudio";

    /**
     * DevEco studio
     */
    public static final String DEVECO_STUDIO = "DevEcoStudio";

    /**
     * Joins major, minor and micro with dots, for example "4.0.1"; getArkVersion below adds the
     * patch version as a fourth part.
     */
    public static String getAsVersion() {
        String version =
                ApplicationInfo.getInstance().getMajorVersion() + "." + ApplicationInfo.getInstance().getMinorVersion() + "."
                        + ApplicationInfo.getInstance().getMicroVersion();
        return version;
    }

    public static String getArkVersion() {
        String version =
                ApplicationInfo.getInstance().getMajorVersion() + "." + ApplicationInfo.getInstance().getMinorVersion() + "."
                        + ApplicationInfo.getInstance().getMicroVersion() + "."
                        + ApplicationInfo.getInstance().getPatchVersion();
        return version;
    }

    public static boolean isAndroidStudio() {
        // equalsIgnoreCase returns false for a null prefix, so that case counts as not matching.
        return ANDROID_STUDIO.equalsIgnoreCase(PlatformUtils.getPlatformPrefix());
    }

    public static String checkCurrentEnviroment() {
        return ANDROID_STUDIO.equalsIgnoreCase(PlatformUtils.getPlatformPrefix()) ? "Android Studio" : "DevEco Studio";
    }

    /**
     * Returns true when the current build is equal to or newer than the reference build, and false
     * if either build number is null.
     */
    public static boolean isNewIntelliJ() {
        //获取当前编译器的版本
        BuildNumber buildNumber = BuildNumber.currentVersion();
        //比较用的基准版本
        BuildNumber compares = BuildNumber.fromString("DS-192.6262.58");
        if (compares == null || buildNumber == null) {
            return false;
        }
        return compares.compareTo(buildNumber) <= 0;
    }

    public static boolean isArk() {
        // parseBoolean yields true only for "true" in any case; any other value, null included,
        // gives false.
        return Boolean.parseBoolean(CommonProperties.getProperty("arkbuilder.flag"));
    }

    public static boolean isHmsPlugin() {
        return Boolean.parseBoolean(CommonProperties.getProperty("hmsToolKit.flag"));
    }
}
