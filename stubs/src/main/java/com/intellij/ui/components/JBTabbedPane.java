/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBTabbedPane (not in Debian's 183 jars):
 * the platform's tabbed pane.
 */
package com.intellij.ui.components;

import javax.swing.JTabbedPane;

public class JBTabbedPane extends JTabbedPane {
    public JBTabbedPane() {
    }

    public JBTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    public JBTabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
    }
}
