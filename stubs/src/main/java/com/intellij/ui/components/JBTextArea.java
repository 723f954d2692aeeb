/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBTextArea (not in Debian's 183 jars):
 * the platform's text area.
 */
package com.intellij.ui.components;

import javax.swing.JTextArea;

public class JBTextArea extends JTextArea {
    public JBTextArea() {
    }

    public JBTextArea(String text) {
        super(text);
    }

    public JBTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public JBTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
    }
}
