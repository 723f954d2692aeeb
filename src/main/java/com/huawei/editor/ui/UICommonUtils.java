/*
 * Helpers shared by the tree UI that read the name column's width from a table and the label
 * offset from a tree client property. The class also defines the client-property keys for tree
 * width and offset.
 */
package com.huawei.editor.ui;

import javax.swing.JTable;
import javax.swing.JTree;

/**
 * UI类的工具方法
 *
 */
public class UICommonUtils {
    public static final String PREFERRED_TREE_WIDTH_KEY = "tree.width";
    public static final String LAST_TREE_PREFERRED_WIDTH_KEY = "last.tree.width";
    public static final String TREE_OFFSET_KEY = "tree.offset";

    /**
     * 获取视图的名称列宽
     *
     * @param table table
     * @return 名称列的宽度, 如果table没有列，则宽度为0
     */
    public static int getTreeColumnWidth(JTable table) {
        // Column 0 is treated as the name column.
        if (table == null || table.getColumnModel().getColumnCount() == 0) {
            return 0;
        }
        return table.getColumnModel().getColumn(0).getWidth();
    }

    /**
     * 获取树的标签的偏移，即标签左侧离组件左侧的距离，用来对齐其它列的偏移
     *
     * @param tree tree
     * @return 树组件的标签偏移
     */
    public static int getTreeOffset(JTree tree) {
        // The offset is whatever was stored under "tree.offset". A missing value means 0, and any
        // value that is not an Integer throws ClassCastException.
        Object value = tree.getClientProperty(TREE_OFFSET_KEY);
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer)value;
        }
        throw new ClassCastException("cannot cast to Integer");
    }
}
