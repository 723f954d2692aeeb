/*
 * Holds icons loaded once from classpath resources, one for CSS files and one for at-rules.
 */
package com.huawei.ace.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class CssIcons
{
  public static final Icon FILE = IconLoader.getIcon("/icons/css.png");
  public static final Icon AT_RULE = IconLoader.getIcon("/icons/atrule.png");
}
