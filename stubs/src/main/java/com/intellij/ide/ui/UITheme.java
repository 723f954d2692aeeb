/*
 * Stand-in for IntelliJ Platform's com.intellij.ide.ui.UITheme (not in Debian's 183 jars): a named theme, dark or light.
 */
package com.intellij.ide.ui;

public class UITheme {
    private final String myName;
    private final boolean myDark;

    public UITheme(String name, boolean dark) {
        myName = name;
        myDark = dark;
    }

    public String getName() {
        return myName;
    }

    public boolean isDark() {
        return myDark;
    }
}
