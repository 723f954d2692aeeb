/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.JBPopupMenu (not in Debian's 183 jars): the platform's popup menu.
 */
package com.intellij.openapi.ui;

import javax.swing.JPopupMenu;

public class JBPopupMenu extends JPopupMenu {
    public JBPopupMenu() {
    }

    public JBPopupMenu(String label) {
        super(label);
    }
}
