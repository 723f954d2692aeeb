/*
 * Panel meant as a scroll pane's view. It stretches to the viewport width while its preferred
 * width fits, and otherwise keeps its preferred width so a horizontal scrollbar can appear. Its
 * height never follows the viewport, so taller content scrolls vertically.
 */
package com.huawei.ide.common.ui.view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Scroll pane client that fills the width of the view port unless its natural width is larger, and scrolls vertically
 *
 */
public class NaturalWidthScrollClient extends JPanel implements Scrollable {
    private static final long serialVersionUID = -4170232463150385817L;

    private static final int UNIT_INCREMENT = 16;

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A fixed 16-pixel step for unit scrolling in either orientation and direction.
        return UNIT_INCREMENT;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A block scroll moves one full visible page. For example, a viewport 300 pixels high
        // pages by 300 pixels vertically.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        Container parent = getParent();
        // Outside a JViewport it never tracks the width. For example, a preferred width of 500 in
        // a viewport 400 wide gives false, so the panel keeps 500 and scrolls.
        return parent instanceof JViewport && getPreferredSize().width <= parent.getWidth();
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
