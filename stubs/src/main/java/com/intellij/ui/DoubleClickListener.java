/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.DoubleClickListener (not in Debian's 183 jars):
 * calls onDoubleClick for a double click of the left button on the component it is installed on.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class DoubleClickListener {
    private final MouseAdapter myAdapter = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && onDoubleClick(e)) {
                e.consume();
            }
        }
    };

    /** Returns true when the click was handled. */
    protected abstract boolean onDoubleClick(MouseEvent event);

    public void installOn(@NotNull Component component) {
        component.addMouseListener(myAdapter);
    }

    public void uninstall(@NotNull Component component) {
        component.removeMouseListener(myAdapter);
    }
}
