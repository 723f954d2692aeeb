/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.ComboBox (not in Debian's 183 jars): the platform's combo box.
 */
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
    public ComboBox() {
    }

    public ComboBox(ComboBoxModel<E> model) {
        super(model);
    }

    public ComboBox(E[] items) {
        super(items);
    }
}
