/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.table.TableView (not in Debian's 183 jars):
 * a table over a ListTableModel, whose rows are items.
 */
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.table.TableCellRenderer;
import java.util.ArrayList;
import java.util.List;

public class TableView<Item> extends JBTable {
    public TableView() {
        this(new ListTableModel<>(new ColumnInfo[0]));
    }

    public TableView(@NotNull ListTableModel<Item> model) {
        super(model);
        applyColumns(model);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ListTableModel<Item> getListTableModel() {
        return (ListTableModel<Item>) getModel();
    }

    public void setModelAndUpdateColumns(@NotNull ListTableModel<Item> model) {
        setModel(model);
        applyColumns(model);
    }

    /**
     * Only ColumnInfo widths above zero are set here; the platform's TableView also sizes columns
     * from each ColumnInfo's preferred and maximum string values.
     */
    private void applyColumns(ListTableModel<Item> model) {
        ColumnInfo[] columns = model.getColumnInfos();
        for (int i = 0; i < columns.length && i < getColumnModel().getColumnCount(); i++) {
            int width = columns[i].getWidth(this);
            if (width > 0) {
                getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        ColumnInfo<Item, ?> info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
        TableCellRenderer renderer = info.getRenderer(getListTableModel().getItem(convertRowIndexToModel(row)));
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }

    /** The item of the first selected row; null when none is selected. */
    @Nullable
    public Item getSelectedObject() {
        int row = getSelectedRow();
        return row < 0 ? null : getListTableModel().getItem(convertRowIndexToModel(row));
    }

    @NotNull
    public List<Item> getSelectedObjects() {
        List<Item> items = new ArrayList<>();
        for (int row : getSelectedRows()) {
            items.add(getListTableModel().getItem(convertRowIndexToModel(row)));
        }
        return items;
    }
}
