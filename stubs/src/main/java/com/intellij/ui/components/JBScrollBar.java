/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBScrollBar (not in Debian's 183 jars):
 * the platform's scroll bar.
 */
package com.intellij.ui.components;

import javax.swing.JScrollBar;

public class JBScrollBar extends JScrollBar {
    public JBScrollBar() {
    }

    public JBScrollBar(int orientation) {
        super(orientation);
    }

    public JBScrollBar(int orientation, int value, int extent, int min, int max) {
        super(orientation, value, extent, min, max);
    }
}
