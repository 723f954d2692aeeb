/*
 * Stand-in for IntelliJ Platform's com.intellij.util.ui.ButtonlessScrollBarUI (not in Debian's 183 jars):
 * a scroll bar look without arrow buttons.
 */
package com.intellij.util.ui;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicScrollBarUI;
import java.awt.Dimension;

public class ButtonlessScrollBarUI extends BasicScrollBarUI {
    /** Whether the bar is drawn over the content (the macOS overlay style). */
    protected boolean isMacOverlayScrollbar() {
        return false;
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return emptyButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return emptyButton();
    }

    private static JButton emptyButton() {
        JButton button = new JButton();
        Dimension zero = new Dimension(0, 0);
        button.setPreferredSize(zero);
        button.setMinimumSize(zero);
        button.setMaximumSize(zero);
        return button;
    }
}
