/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.SeparatorFactory (not in Debian's 183 jars):
 * a titled separator line.
 */
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public final class SeparatorFactory {
    private SeparatorFactory() {
    }

    /** The title followed by a line; the title is the label of labelFor. */
    public static JComponent createSeparator(String text, @Nullable Component labelFor) {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(text);
        label.setLabelFor(labelFor);
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(2, 0, 2, 4), 0, 0));
        panel.add(new JSeparator(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        return panel;
    }
}
