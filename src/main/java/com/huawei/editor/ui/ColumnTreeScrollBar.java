/*
 * Horizontal scroll bar for the tree column, drawn with RangeScrollBarUI, whose minimum width is
 * the table's first column width.
 */
package com.huawei.editor.ui;

import com.intellij.ui.components.JBScrollBar;

import java.awt.Dimension;

import javax.swing.JTable;

/**
 * ColumnTree的滚动条
 *
 */
public class ColumnTreeScrollBar extends JBScrollBar {

    private static final long serialVersionUID = -448704010795109024L;

    private final JTable jTable;

    public ColumnTreeScrollBar(JTable table) {
        // Orientation 0 is horizontal.
        super(0);
        this.jTable = table;
    }

    /**
     * 重写UI为RangeScrollBarUI
     */
    @Override
    public void updateUI() {
        // Runs on every look-and-feel update and always installs a new RangeScrollBarUI in place
        // of the UI the look and feel would supply.
        setUI(new RangeScrollBarUI());
    }

    /**
     * 获取最小大小
     *
     * @return 最小大小
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        // 宽度应该等于标签所占的面积
        return new Dimension(UICommonUtils.getTreeColumnWidth(this.jTable), size.height);
    }
}
