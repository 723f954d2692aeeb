/*
 * Shared setup for the defect result tables. setTable applies the empty text, row height and
 * header behaviour. createPanel wraps a table in a toolbar panel with its add, remove, up and down
 * actions disabled.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;

import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class TableUtil {
    private TableUtil() {
    }

    /**
     * Set table text and cell height
     *
     * @param tableView tableView
     * @param emptyText emptyText
     */
    public static void setTable(@NotNull TableView<CodeMarsResult.ErrorModle> tableView, @NotNull String emptyText) {
        // Fails at once with a named message instead of later at getEmptyText.
        Objects.requireNonNull(tableView, "tableView should not be null");
        tableView.getEmptyText().setText(emptyText);
        tableView.setRowHeight(Constant.TABLE_ROW_HEIGHT);
        tableView.getTableHeader().setVisible(true);
        // With reordering off, each view column stays at its model index.
        tableView.getTableHeader().setReorderingAllowed(false);
        tableView.setEnabled(true);
        tableView.setDragEnabled(false);
        tableView.setAutoscrolls(true);
        // Width changes are spread across every column, so the table fills its viewport without a
        // horizontal scrollbar.
        tableView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * create tab panel
     *
     * @param tableView tableView
     * @return tab panel
     */
    public static JPanel createPanel(@NotNull TableView<CodeMarsResult.ErrorModle> tableView) {
        ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(tableView);
        toolbarDecorator.disableAddAction();
        toolbarDecorator.disableRemoveAction();
        toolbarDecorator.disableUpAction();
        toolbarDecorator.disableDownAction();
        return toolbarDecorator.createPanel();
    }
}
