/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ColoredTreeCellRenderer (not in Debian's 183 jars):
 * a tree cell renderer whose customizeCellRenderer appends coloured fragments.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;

/**
 * Each call clears it, is opaque only when selected, takes selection colours from UIManager's Tree
 * keys, then the subclass appends content.
 */
public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                        boolean leaf, int row, boolean hasFocus) {
        clear();
        setToolTipText(null);
        setFont(tree.getFont());
        setOpaque(selected);
        setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
        setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    public abstract void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded,
                                               boolean leaf, int row, boolean hasFocus);
}
