/*
 * Holds a ColumnTreeScrollBar and keeps its range model in step with the tree. The model's maximum
 * comes from the tree's "tree.width" client property, its value from "tree.offset", and its extent
 * from the table's first column width. updateScrollBar must be called after any of these change.
 * The panel hides itself when the extent covers the whole width.
 */
package com.huawei.editor.ui;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.BorderLayout;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * 用于容纳ColumnTreeScrollBar的面板
 *
 */
public class ColumnTreeScrollPanel extends JPanel {
    private static final long serialVersionUID = -448714579795109624L;

    private static final Logger LOG = Logger.getInstance(ColumnTreeScrollPanel.class);
    @NotNull
    private final ColumnTreeScrollBar myScrollbar;
    @NotNull
    private final JTree myTree;
    @NotNull
    private final JTable myTable;

    public ColumnTreeScrollPanel(@NotNull JTree tree, @NotNull JTable table) {
        super(new BorderLayout());
        myTree = tree;
        myTable = table;
        myScrollbar = new ColumnTreeScrollBar(table);
        add(myScrollbar, BorderLayout.CENTER);
    }

    public BoundedRangeModel getModel() {
        return myScrollbar.getModel();
    }

    public void updateScrollBar() {
        int max = getPreferredTreeWidth(myTree);
        int value = UICommonUtils.getTreeOffset(myTree);
        int extent = getTreeColumnWidth(this.myTable);
        // This keeps the thumb inside the range: with max 400, offset 350 and extent 100, the
        // value becomes 300.
        if (value + extent > max) {
            value = max - extent;
        }

        // The maximum is set first so that the new value is not clamped against the previous
        // maximum.
        myScrollbar.getModel().setMaximum(max);
        myScrollbar.getModel().setValue(value);
        myScrollbar.getModel().setExtent(extent);
        myScrollbar.revalidate();
        // With no "tree.width" property, max is 0, so the panel is hidden.
        setVisible(extent < max);
    }

    private static int getPreferredTreeWidth(JTree tree) {
        // A missing property counts as width 0, and a value that is not an Integer is logged and
        // then throws.
        Object value = tree.getClientProperty("tree.width");
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return ((Integer)value).intValue();
        }
        LOG.error("cannot cast to Integer");
        throw new ClassCastException("cannot cast to Integer");
    }

    private static int getTreeColumnWidth(JTable table) {
        if (table == null || table.getColumnModel().getColumnCount() == 0) {
            return 0;
        }
        return table.getColumnModel().getColumn(0).getWidth();
    }

}
