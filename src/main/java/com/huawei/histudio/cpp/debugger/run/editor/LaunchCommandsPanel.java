/*
 * An editable one-column table of command strings with toolbar buttons to add, remove and reorder
 * rows. The panel keeps the table and its model together, and setCommands swaps in a new model
 * rather than editing the current one. getCommands reads the rows back in table order.
 */
package com.huawei.histudio.cpp.debugger.run.editor;

import com.intellij.ui.AnActionButton;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class LaunchCommandsPanel extends JPanel {
    private static final long serialVersionUID = -6758064950127383471L;

    private final JBTable myListTable;
    /**
     * Not final because setCommands replaces it; the table's model is reset at the same time so
     * both refer to the same rows.
     */
    private CommandListTableModel myListModel = new CommandListTableModel();

    public LaunchCommandsPanel() {
        super(new BorderLayout());
        myListTable = new JBTable(myListModel);
        myListTable.setTableHeader(null);
        myListTable.setShowGrid(false);
        myListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.add(ToolbarDecorator.createDecorator(myListTable)
            .setAddAction(this::addCommand)
            .setRemoveAction(this::removeCommand)
            .setMoveDownAction(this::moveCommandDown)
            .setMoveUpAction(this::moveCommandUp)
            .createPanel());
    }

    private void addCommand(AnActionButton button) {
        // Adds an empty row and opens the editor on it, so the new command is typed straight into
        // the last row.
        myListModel.add("");
        myListTable.editCellAt(myListModel.getRowCount() - 1, 0);
    }

    private void removeCommand(AnActionButton button) {
        if (myListTable.getSelectedRowCount() > 0) {
            int selectedIndex = myListTable.getSelectedRow();
            // Re-selecting the same index after removal moves the selection onto the row that
            // followed the removed one.
            myListModel.removeRow(selectedIndex);
            myListTable.changeSelection(selectedIndex, 0, false, false);
        }
    }

    private void moveCommandDown(AnActionButton button) {
        int selectedIndex = myListTable.getSelectedRow();
        // The last row cannot move down: with 3 rows only indices 0 and 1 pass this check.
        if (selectedIndex >= 0 && selectedIndex < myListModel.getRowCount() - 1) {
            myListModel.moveRow(selectedIndex, selectedIndex, selectedIndex + 1);
            myListTable.changeSelection(selectedIndex + 1, 0, false, false);
        }
    }

    private void moveCommandUp(AnActionButton button) {
        int selectedIndex = myListTable.getSelectedRow();
        // Row 0 cannot move up, and -1 (no selection) is rejected here as well.
        if (selectedIndex > 0) {
            myListModel.moveRow(selectedIndex, selectedIndex, selectedIndex - 1);
            myListTable.changeSelection(selectedIndex - 1, 0, false, false);
        }
    }

    public List<String> getCommands() {
        return myListModel.getCommands();
    }

    public void setCommands(List<String> commands) {
        myListModel = new CommandListTableModel(commands);
        myListTable.setModel(myListModel);
    }

    private static class CommandListTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 3612721763726557015L;

        CommandListTableModel(List<String> commands) {
            this();
            // A null list yields an empty table.
            if (commands != null) {
                commands.forEach(this::add);
            }
        }

        CommandListTableModel() {
            super(0, 1);
        }

        public void add(String command) {
            addRow(new String[]{command});
        }

        public List<String> getCommands() {
            List<String> commands = new ArrayList<>(getRowCount());
            for (int i = 0; i < getRowCount(); i++) {
                Object value = getValueAt(i, 0);
                // Cells holding anything other than a String, including null, are left out of the
                // result.
                if (value instanceof String) {
                    commands.add((String) value);
                }
            }
            return commands;
        }
    }
}
