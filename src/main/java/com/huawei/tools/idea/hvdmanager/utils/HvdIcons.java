/*
 * Icon constants for the device manager, each loaded once when the class initializes, through
 * IconLoader from a classpath resource path.
 */
package com.huawei.tools.idea.hvdmanager.utils;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * hvd图标
 */
public class HvdIcons {
    /**
     * The path is resolved by IconLoader against HvdIcons as the owning class.
     */
    public static Icon load(String path) {
        return IconLoader.getIcon(path, HvdIcons.class);
    }

    public static final Icon DEVICE_HMS_16_16 = load("/icons/app-store.png");

    public static final Icon DEVICE_ICON_RUN_DISABLE_16_16 = load("/icons/icon-run1.png");

    public static final Icon DEVICE_ICON_RUN_ENABLE_16_16 = load("/icons/icon-run2.png");

    public static final Icon DEVICE_ICON_STOP_ENABLE_16_16 = load("/icons/icon-stop1.png");

    public static final Icon DEVICE_ICON_STOP_DISABLE_16_16 = load("/icons/icon-stop2.png");

    public static final Icon DEVICE_ICON_ARROW_DISABLE_16_16 = load("/icons/icon_arrow1.png");

    public static final Icon DEVICE_ICON_ARROW_ENABLE_16_16 = load("/icons/icon_arrow2.png");

    public static final Icon DEVICE_PHONE = load("/icons/device-mobile_large.png");

    public static final Icon DEVICE_TV = load("/icons/device-tv_large.png");

    public static final Icon DEVICE_WEAR = load("/icons/device-wear_large.png");

    /**
     * Loads the same resource path as DEVICE_HMS_16_16.
     */
    public static final Icon DEVICE_APP_STORE = load("/icons/app-store.png");
}
