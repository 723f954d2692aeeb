package com.huawei.ide.common.base.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * Border that draws one line under the component, as the underline of a selected tab
 *
 */
public class BottomLineBorder extends AbstractBorder {
    private static final long serialVersionUID = 6418239410276012387L;

    private final Color lineColor;

    private final int gap;

    private final float thickness;

    /**
     * Line under the component
     *
     * @param lineColor color of the line
     * @param gap space between the content and the line
     * @param thickness thickness of the line
     */
    public BottomLineBorder(Color lineColor, int gap, float thickness) {
        this.lineColor = lineColor;
        this.gap = gap;
        this.thickness = thickness;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) graphics.create();
        try {
            g2d.setColor(lineColor);
            g2d.fill(new Rectangle2D.Float(x, y + height - thickness, width, thickness));
        } finally {
            g2d.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        insets.set(0, 0, gap + (int) Math.ceil(thickness), 0);
        return insets;
    }
}
