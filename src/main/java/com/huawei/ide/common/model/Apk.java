/*
 * Mutable holder for the results of analysing an APK, filled field by field through setters.
 * Nothing checks that every field is set. Only the package name, version and the two names have
 * getters. Size, location, file name, icon path and launch activity can be set but are not read
 * back through this class.
 */
package com.huawei.ide.common.model;

/**
 * What the analysis of an APK file found: its size and path, package, version, names, icon and launch activity.
 */
public class Apk {
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be stored here.
     */
    private int size;
    private String hadoopLocation;
    private String apkFileName;
    private String packageName;
    /**
     * The version is kept as a string exactly as given and is never parsed or compared
     * numerically.
     */
    private String apkVersion;
    private String apkName;
    private String apkEnName;
    private String iconPath;
    private String launchActivityName;

    public void setSize(int size) {
        this.size = size;
    }

    public void setHadoopLocation(String hadoopLocation) {
        this.hadoopLocation = hadoopLocation;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkEnName() {
        return apkEnName;
    }

    public void setApkEnName(String apkEnName) {
        this.apkEnName = apkEnName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLaunchActivityName(String launchActivityName) {
        this.launchActivityName = launchActivityName;
    }
}
