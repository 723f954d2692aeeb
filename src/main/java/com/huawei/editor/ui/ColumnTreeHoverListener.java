/*
 * Tracks which tree row the mouse is over, so a renderer can highlight it by calling
 * getHoveredRow. When that row changes, the full-width strips of the old and new rows are
 * repainted. create attaches one instance to a tree as both a mouse listener and a motion
 * listener. The shared EMPTY_LISTENER always reports -1. Entering the tree follows the same path
 * as moving, and leaving it resets the row to -1.
 */
package com.huawei.editor.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * 当光标漂浮在ColumnTree时，取得当前的行
 *
 */
public class ColumnTreeHoverListener extends MouseAdapter {
    /**
     * 监听器实例
     */
    public static final ColumnTreeHoverListener EMPTY_LISTENER = new ColumnTreeHoverListener() {
        @Override
        public int getHoveredRow() {
            return -1;
        }
    };

    /**
     * -1 means no row is hovered.
     */
    private int myHoveredRow = -1;

    /**
     * 构造实例
     */
    public static ColumnTreeHoverListener create(@NotNull JTree tree) {
        ColumnTreeHoverListener listener = new ColumnTreeHoverListener();
        // A null tree yields a listener that is not attached to anything, so its row stays -1
        // unless it is registered elsewhere.
        if (tree == null) {
            return listener;
        }
        tree.addMouseListener(listener);
        tree.addMouseMotionListener(listener);
        return listener;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Object source = e.getSource();

        if (source instanceof JTree) {
            JTree tree = (JTree)source;
            int row = getRowForLocation(tree, e.getX(), e.getY());
            if (row != myHoveredRow) {
                int prev = myHoveredRow;
                myHoveredRow = row;
                // The previous row may no longer exist if the tree shrank since it was hovered, so
                // it is repainted only while it is still within the row count.
                if (prev != -1 && prev < tree.getRowCount()) {
                    tree.repaint(getHoverBounds(tree, prev));
                }
                if (myHoveredRow != -1) {
                    tree.repaint(getHoverBounds(tree, myHoveredRow));
                }
            }
        } else {
            throw new ClassCastException("cannot cast to JTree");
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Object source = e.getSource();

        JTree tree;
        if (source == null) {
            tree = null;
        } else {
            if (!(source instanceof JTree)) {
                throw new ClassCastException("cannot cast to JTree");
            }
            tree = (JTree) source;
        }
        if (myHoveredRow != -1) {
            int prev = myHoveredRow;
            myHoveredRow = -1;
            if (prev < tree.getRowCount()) {
                tree.repaint(getHoverBounds(tree, prev));
            }
        }
    }

    /**
     * 获取当前行
     *
     * @return 当前行
     */
    public int getHoveredRow() {
        return myHoveredRow;
    }

    private static Rectangle getHoverBounds(JTree tree, int row) {
        Rectangle bounds = tree.getRowBounds(row);
        // The strip starts at x 0 and runs to the row's right edge, so the indent left of the row
        // is included: a row at x 40 with width 100 gives a rectangle from 0 to 140.
        return new Rectangle(0, bounds.y, bounds.width + bounds.x, bounds.height);
    }

    private static int getRowForLocation(JTree tree, int x, int y) {
        // getClosestRowForLocation returns the nearest row even for points below the last row, so
        // the point is checked against that row's strip and -1 is reported outside it.
        int row = tree.getClosestRowForLocation(x, y);
        if (row == -1 || !getHoverBounds(tree, row).contains(x, y)) return -1;
        return row;
    }
}
