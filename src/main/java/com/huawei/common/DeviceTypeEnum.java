package com.huawei.common;

import com.huawei.common.icon.HarmonyIcons;
import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;

/**
 * Each device type appears twice, once for the light theme and once for the dark theme, and
 * getIconValue picks between the two by the current theme.
 */
public enum DeviceTypeEnum {
    /**
     * Car light icons
     */
    CAR_LIGTH("car", false, HarmonyIcons.HARMONY_CAR_LIGHT),

    /**
     * Tv light icons
     */
    TV_LIGTH("tv", false, HarmonyIcons.HARMONY_TV_LIGHT),

    /**
     * Phone light icons
     */
    PHONE_LIGTH("phone", false, HarmonyIcons.HARMONY_PHONE_LIGHT),

    /**
     * Ipcamara light icons
     */
    IPCAMARA_LIGTH("IPCamera", false, HarmonyIcons.HARMONY_IPCAMARA_LIGHT),

    /**
     * Wearable light icons
     */
    WEARABLE_LIGTH("wearable", false, HarmonyIcons.HARMONY_WEARABLE_LIGHT),

    /**
     * Harmony lite_wearable light icons
     */
    HARMONY_LITE_WEARABLE_LIGHT("liteWearable", false, HarmonyIcons.HARMONY_LITE_WEARABLE_LIGHT),

    /**
     * Car dark icons
     */
    CAR_DARK("car", true, HarmonyIcons.HARMONY_CAR_DARK),

    /**
     * Tv dark icons
     */
    TV_DARK("tv", true, HarmonyIcons.HARMONY_TV_DARK),

    /**
     * Phone dark icons
     */
    PHONE_DARK("phone", true, HarmonyIcons.HARMONY_PHONE_DARK),

    /**
     * Ipcamara dark icons
     */
    IPCAMARA_DARK("IPCamera", true, HarmonyIcons.HARMONY_IPCAMARA_DARK),

    /**
     * Wearable dark icons
     */
    WEARABLE_DARK("wearable", true, HarmonyIcons.HARMONY_WEARABLE_DARK),

    /**
     * Harmony lite_wearable dark icons
     */
    HARMONY_LITE_WEARABLE_DARK("liteWearable", true, HarmonyIcons.HARMONY_LITE_WEARABLE_DARK);

    /**
     * boolean value Dark theme flag
     */
    private boolean isDarcula;

    /**
     * String value Device type
     */
    private String deviceType;

    /**
     * Icon value Icon
     */
    private Icon icon;

    /**
     * Constructs a device type
     *
     * @param deviceType device type
     * @param isDarcula dark theme or light theme
     * @param icon icon
     */
    DeviceTypeEnum(String deviceType, boolean isDarcula, Icon icon) {
        this.isDarcula = isDarcula;
        this.deviceType = deviceType;
        this.icon = icon;
    }

    /**
     * Get device type
     *
     * @return String device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Gets whether it is a dark theme
     *
     * @return boolean true is darcula; false is no darcula
     */
    public boolean isDarcula() {
        return isDarcula;
    }

    /**
     * Get icon
     *
     * @return icon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Get icons based on device type
     *
     * @param deviceType device type
     * @return icon
     */
    public static Icon getIconValue(String deviceType) {
        // Matching ignores case, so "ipcamera" finds the "IPCamera" entries. Only the entry whose
        // dark flag equals the current theme is returned.
        for (DeviceTypeEnum deviceTypeEnum : DeviceTypeEnum.values()) {
            if (deviceTypeEnum.getDeviceType().equalsIgnoreCase(deviceType)
                    && deviceTypeEnum.isDarcula() == UIUtil.isUnderDarcula()) {
                return deviceTypeEnum.getIcon();
            }
        }
        // An unknown or null device type falls back to the help icon instead of returning null.
        return HarmonyIcons.HELP_ICON;
    }
}
