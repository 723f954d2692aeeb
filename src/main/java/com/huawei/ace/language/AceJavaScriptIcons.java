/*
 * Holds the icon used for JavaScript files, loaded once from a classpath resource.
 */
package com.huawei.ace.language;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * aceJavaScriptIcons object
 */
public class AceJavaScriptIcons {

    public static final Icon FILE = IconLoader.getIcon("/icons/javaScript.png");

}
