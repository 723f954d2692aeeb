/*
 * Holds the icon for Hml files, loaded once from a bundled resource.
 */
package com.huawei.ace.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class HmlIcons {
    public static final Icon FILE = IconLoader.getIcon("/icons/xhtml.png");
}
