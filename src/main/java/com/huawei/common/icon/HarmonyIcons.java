/*
 * Holds the plugin's icons as constants, loaded once from classpath resources when the class is
 * initialized. They cover menu icons and device icons, each device in a light and a dark variant.
 * Every field is built through load.
 */
package com.huawei.common.icon;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class HarmonyIcons {
    public static final Icon ABILITY = load("/menu_icons/ability.png", 1.0f);
    public static final Icon DEFAULT = load("/menu_icons/ability_default.png", 1.0f);
    public static final Icon HELP_ICON = load("/menu_icons/help.png", 1.0f);
    public static final Icon JS_COMPONMENT = load("/menu_icons/JS_Component.png", 1.0f);
    public static final Icon JS_PAGE = load("/menu_icons/JS_Page.png", 1.0f);
    public static final Icon HARMONY_HAP = load("/menu_icons/harmonyHap.png", 1.0f);
    public static final Icon HARMONY_HAR = load("/menu_icons/harmonyHar.png", 1.0f);
    public static final Icon HARMONY_APP = load("/menu_icons/harmonyApp.png", 1.0f);
    /**
     * Device icons come in pairs with matching file names: one under /devices/light and one under
     * /devices/dark. Adding a device means adding both resource files and both fields.
     */
    public static final Icon HARMONY_CAR_LIGHT = load("/devices/light/car-light.png", 1.0f);
    public static final Icon HARMONY_CAR_DARK = load("/devices/dark/car-dark.png", 1.0f);
    public static final Icon HARMONY_TV_LIGHT = load("/devices/light/tv-light.png", 1.0f);
    public static final Icon HARMONY_TV_DARK = load("/devices/dark/tv-dark.png", 1.0f);
    public static final Icon HARMONY_PHONE_LIGHT = load("/devices/light/phone-light.png", 1.0f);
    public static final Icon HARMONY_PHONE_DARK = load("/devices/dark/phone-dark.png", 1.0f);
    public static final Icon HARMONY_IPCAMARA_LIGHT = load("/devices/light/IPCamera-light.png", 1.0f);
    public static final Icon HARMONY_IPCAMARA_DARK = load("/devices/dark/IPCamera-dark.png", 1.0f);
    public static final Icon HARMONY_WEARABLE_LIGHT = load("/devices/light/wearable-light.png", 1.0f);
    public static final Icon HARMONY_WEARABLE_DARK = load("/devices/dark/wearable-dark.png", 1.0f);
    public static final Icon HARMONY_LITE_WEARABLE_LIGHT = load("/devices/light/liteWearable-light.png", 1.0f);
    public static final Icon HARMONY_LITE_WEARABLE_DARK = load("/devices/dark/liteWearable-dark.png", 1.0f);

    /**
     * Paths begin with a slash, so they resolve from the classpath root rather than from this
     * class's package. They are looked up through IconLoader.findIcon with this class as the
     * resource anchor.
     */
    public static Icon load(String path, float scale) {
        return IconLoader.findIcon(path, HarmonyIcons.class, false, true);
    }
}
