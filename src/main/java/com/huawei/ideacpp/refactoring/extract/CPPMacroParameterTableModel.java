/*
 * Single-column parameter table for macros. Only the Name column exists, and reads and writes go
 * to the parameter name whatever column index is passed. Parameter types are never shown or
 * changed.
 */
package com.huawei.ideacpp.refactoring.extract;

import javax.swing.JTable;

public class CPPMacroParameterTableModel extends CPPGenericParameterTableModel {
    public CPPMacroParameterTableModel(JTable table, CPPCodeBlock codeBlock) {
        super(table, codeBlock);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        myCodeBlock.parameters.get(rowIndex).name = (String)aValue;
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CPPCodeBlock.CPPCodeBlockParameter parameter = myCodeBlock.parameters.get(rowIndex);
        return parameter.name;
    }

    @Override
    public String getColumnName(int column) {
        return "Name";
    }
}
