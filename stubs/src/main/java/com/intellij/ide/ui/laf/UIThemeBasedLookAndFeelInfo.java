/*
 * Stand-in for IntelliJ Platform's com.intellij.ide.ui.laf.UIThemeBasedLookAndFeelInfo (not in Debian's 183 jars):
 * a look and feel made from a theme.
 */
package com.intellij.ide.ui.laf;

import com.intellij.ide.ui.UITheme;

import javax.swing.UIManager;

public class UIThemeBasedLookAndFeelInfo extends UIManager.LookAndFeelInfo {
    private final UITheme myTheme;

    public UIThemeBasedLookAndFeelInfo(UITheme theme, String className) {
        super(theme.getName(), className);
        myTheme = theme;
    }

    public UITheme getTheme() {
        return myTheme;
    }
}
