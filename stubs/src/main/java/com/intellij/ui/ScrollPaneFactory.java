/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ScrollPaneFactory (not in Debian's 183 jars): makes scroll panes.
 */
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;

import javax.swing.JScrollPane;
import java.awt.Component;

public final class ScrollPaneFactory {
    private ScrollPaneFactory() {
    }

    public static JScrollPane createScrollPane(Component view) {
        return new JBScrollPane(view);
    }

    public static JScrollPane createScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        return new JBScrollPane(view, vsbPolicy, hsbPolicy);
    }

    public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
        JScrollPane pane = new JBScrollPane(view);
        if (withoutBorder) {
            pane.setBorder(null);
        }
        return pane;
    }
}
