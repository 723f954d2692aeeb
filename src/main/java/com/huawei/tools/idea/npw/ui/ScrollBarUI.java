/*
 * Swing scroll bar look with no arrow buttons and no track, drawing only an antialiased gray thumb
 * with rounded corners.
 */
package com.huawei.tools.idea.npw.ui;

import com.intellij.ui.JBColor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A thin scroll bar with a rounded thumb and no arrow buttons.
 */
public class ScrollBarUI extends BasicScrollBarUI {
    private final Dimension mySize;

    public ScrollBarUI(Dimension size) {
        mySize = size;
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        // A negative height in the given size becomes 0; the width is used as given.
        return new Dimension(mySize.width, Math.max(mySize.height, 0));
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return createEmptyButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createEmptyButton();
    }

    private static JButton createEmptyButton() {
        JButton button = new JButton();
        // A zero preferred size keeps these buttons from taking space at the bar's ends.
        button.setPreferredSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected void paintTrack(Graphics graphics, JComponent component, Rectangle bounds) {
    }

    @Override
    protected void paintThumb(Graphics graphics, JComponent component, Rectangle bounds) {
        if (bounds.isEmpty()) {
            return;
        }
        // Drawing on a copy keeps the hint and color off the caller's graphics.
        Graphics2D g2 = (Graphics2D) graphics.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(JBColor.GRAY);
        // Both arcs equal the thumb width: a vertical thumb 8 wide gets corners of radius 4,
        // making its ends semicircular.
        g2.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, bounds.width, bounds.width);
        g2.dispose();
    }
}
