/*
 * Table model that shows the block's parameters in Type and Name columns. It writes edits straight
 * into the parameter objects of the shared CPPCodeBlock, so the dialog and later code generation
 * see the same values. Rows can be reordered but never added or removed, and every cell is
 * editable.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ui.EditableModel;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class CPPGenericParameterTableModel extends AbstractTableModel implements EditableModel {
    protected final JTable myTable;
    protected final CPPCodeBlock myCodeBlock;

    public CPPGenericParameterTableModel(JTable table, CPPCodeBlock codeBlock) {
        myTable = table;
        myCodeBlock = codeBlock;
    }

    @Override
    public void addRow() {
        // Rows mirror the fixed parameter list, so adding or removing a row is refused with an
        // exception.
        throw new IncorrectOperationException("Cannot add a row");
    }

    @Override
    public void exchangeRows(int oldIndex, int newIndex) {
        if (!canExchangeRows(oldIndex, newIndex)) {
            return;
        }
        // Swaps the two parameter objects in the shared list, which also changes the order used
        // for declarations and call arguments. It then moves the selection to newIndex.
        List<CPPCodeBlock.CPPCodeBlockParameter> parameters = myCodeBlock.parameters;
        final CPPCodeBlock.CPPCodeBlockParameter variable = parameters.get(newIndex);
        parameters.set(newIndex, parameters.get(oldIndex));
        parameters.set(oldIndex, variable);
        myTable.getSelectionModel().setSelectionInterval(newIndex, newIndex);
    }

    @Override
    public boolean canExchangeRows(int oldIndex, int newIndex) {
        List<CPPCodeBlock.CPPCodeBlockParameter> parameters = myCodeBlock.parameters;
        // Both indexes must lie in 0..size-1; with three parameters, moving row 2 to index 3 is
        // refused.
        if (oldIndex < 0 || oldIndex >= parameters.size()) return false;
        if (newIndex < 0 || newIndex >= parameters.size()) return false;
        return true;
    }

    @Override
    public void removeRow(int idx) {
        throw new IncorrectOperationException("Cannot remove a row");
    }

    @Override
    public int getRowCount() {
        return myCodeBlock.parameters.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Column 0 sets the type and column 1 the name. Any other column is ignored, but the
        // update event still fires.
        switch (columnIndex) {
            case 0:
                myCodeBlock.parameters.get(rowIndex).type = (String)aValue;
                break;
            case 1:
                myCodeBlock.parameters.get(rowIndex).name = (String)aValue;
                break;
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CPPCodeBlock.CPPCodeBlockParameter parameter = myCodeBlock.parameters.get(rowIndex);
        if (columnIndex == 0) {
            return parameter.type;
        } else {
            return parameter.name;
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "Type";
        } else {
            return "Name";
        }
    }
}
