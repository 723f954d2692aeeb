/*
 * Stand-in for IntelliJ Platform's com.intellij.util.ui.table.IconTableCellRenderer (not in Debian's 183 jars):
 * a table cell renderer that shows the icon of the cell's value.
 */
package com.intellij.util.ui.table;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.Component;

public abstract class IconTableCellRenderer<T> extends DefaultTableCellRenderer {
    @Nullable
    protected abstract Icon getIcon(T value, JTable table, int row);

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        setIcon(value == null ? null : getIcon((T) value, table, row));
        if (isCenterAlignment()) {
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }
        return this;
    }

    protected boolean isCenterAlignment() {
        return false;
    }
}
