/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.ComboBoxTableRenderer (not in Debian's 183 jars):
 * renders a table cell holding one of the given values as a combo box showing it.
 */
package com.intellij.openapi.ui;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public class ComboBoxTableRenderer<T> extends JComboBox<T> implements TableCellRenderer {
    private final T[] myValues;

    public ComboBoxTableRenderer(T[] values) {
        super(values);
        myValues = values;
    }

    public T[] getValues() {
        return myValues;
    }

    protected String getTextFor(T value) {
        return String.valueOf(value);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setSelectedItem(value);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
