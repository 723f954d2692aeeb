/*
 * Lays out a row of cells inside a parent container so that each cell lines up with a table
 * column. Cells are placed from right to left, and each one takes its table column's width. The
 * rightmost cell also takes the tree's width beyond the summed column widths, and the first cell
 * fills whatever space is left on the left. Preferred and minimum sizes both just return the
 * parent's current size.
 */
package com.huawei.editor.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JTree;
import javax.swing.table.TableColumnModel;

/**
 * 列的布局，主要是处理各列之间的宽度分配
 *
 */
public class ColumnLayout implements LayoutManager {

    private final TableColumnModel tableColumnModel;

    private final JTree jTree;

    public ColumnLayout(TableColumnModel tableColumnModel, JTree myTree) {
        this.tableColumnModel = tableColumnModel;
        this.jTree = myTree;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * 获取布局首选大小
     *
     * @param parent the container to do layout on
     * @return 首选的大小
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return parent.getSize();
    }

    /**
     * 获取布局最小大小
     *
     * @param parent the container to do layout on
     * @return 最小的大小, same as preferred for this layout manager
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return parent.getSize();
    }

    /**
     * 调整大小
     *
     */
    @Override
    public void layoutContainer(Container parent) {
        int count = parent.getComponentCount();

        int columnsCount = tableColumnModel.getColumnCount();

        Insets insets = jTree.getInsets();

        // 标签所需大小
        int treeWidth = jTree.getWidth();

        // Subtracting the widths of the columns that have a matching cell leaves the tree's
        // surplus over those columns, which is negative if the columns are wider. For example, a
        // 500 px tree with columns of 200 and 150 leaves 150.
        for (int i = 0; i < count && i < columnsCount; i++) {
            int width = tableColumnModel.getColumn(i).getWidth();
            treeWidth -= width;
        }

        // 列所需大小
        int offset = parent.getWidth() - (insets.left + insets.right);

        for (int i = count - 1; i >= 0; i--) {
            Component component = parent.getComponent(i);

            // This loop is not capped by columnsCount, unlike the first one, so the model must
            // hold a column for every cell.
            int columnWidth = tableColumnModel.getColumn(i).getWidth();

            // 从最后开始分配区域
            if (i == count - 1) {
                columnWidth = columnWidth - insets.right;
            }

            // 获取真实分配的宽
            int width = i == 0 ? offset : Math.min(columnWidth + treeWidth, offset);

            component.setBounds(offset - width, 0, width, parent.getHeight());
            offset -= width;

            // 只有最后一项有标签
            treeWidth = 0;
        }
    }
}
