/*
 * Holds one shared icon, loaded once when the class initializes; the private constructor prevents
 * instances.
 */
package com.huawei.harmony.utils;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Shared icon resources
 */
public class ResourceUtils {
    public static final Icon ARK_ICON_16 = IconLoader.findIcon("/icons/ark16_16_32.png");

    private ResourceUtils(){

    }
}
