/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBCheckBox (not in Debian's 183 jars):
 * the platform's check box.
 */
package com.intellij.ui.components;

import javax.swing.JCheckBox;

public class JBCheckBox extends JCheckBox {
    public JBCheckBox() {
    }

    public JBCheckBox(String text) {
        super(text);
    }

    public JBCheckBox(String text, boolean selected) {
        super(text, selected);
    }
}
