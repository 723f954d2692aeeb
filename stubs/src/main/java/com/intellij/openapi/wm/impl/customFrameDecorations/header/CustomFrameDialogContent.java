/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.customFrameDecorations.header.CustomFrameDialogContent
 * (not in Debian's 183 jars): puts a window's content under a title bar of its own, in the given background.
 */
package com.intellij.openapi.wm.impl.customFrameDecorations.header;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public final class CustomFrameDialogContent {
    private CustomFrameDialogContent() {
    }

    public static CustomFrameViewHolder getCustomContentHolder(Window window, JComponent content, Color background) {
        String title = window instanceof Frame ? ((Frame) window).getTitle()
            : window instanceof Dialog ? ((Dialog) window).getTitle() : "";
        JPanel panel = new JPanel(new BorderLayout());
        if (background != null) {
            panel.setBackground(background);
        }
        panel.add(new JLabel(title), BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        return () -> panel;
    }
}
