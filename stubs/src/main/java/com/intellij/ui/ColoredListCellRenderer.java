/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ColoredListCellRenderer (not in Debian's 183 jars):
 * a list cell renderer whose customizeCellRenderer appends coloured fragments.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

/**
 * Each call clears it, takes font and selection colours from the list, then lets the subclass
 * append content.
 */
public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected,
                                                  boolean hasFocus) {
        clear();
        setToolTipText(null);
        setFont(list.getFont());
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        customizeCellRenderer(list, value, index, selected, hasFocus);
        return this;
    }

    protected abstract void customizeCellRenderer(@NotNull JList<? extends T> list, T value, int index,
                                                  boolean selected, boolean hasFocus);
}
