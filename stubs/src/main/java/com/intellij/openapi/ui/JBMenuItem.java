/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.JBMenuItem (not in Debian's 183 jars): the platform's menu item.
 */
package com.intellij.openapi.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class JBMenuItem extends JMenuItem {
    public JBMenuItem(String text) {
        super(text);
    }

    public JBMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    public JBMenuItem(Action action) {
        super(action);
    }
}
