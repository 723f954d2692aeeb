/*
 * Table model of a module's dependencies: one row a statement of the build file's dependencies
 * block, column 0 the dependency, column 1 its scope. The scope of a parsed dependency can be
 * edited; that replaces the row by the same dependency in the new scope. getList gives the rows to
 * write back, isModified whether they differ from what initData was given.
 */
package com.huawei.tools.idea.gradle.structure.editors;

import com.android.tools.idea.gradle.parser.BuildFileStatement;
import com.android.tools.idea.gradle.parser.Dependency;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ModuleDependencyTableModle extends AbstractTableModel {
    private static final String[] COLUMNS = {"Dependency", "Scope"};
    private static final int SCOPE_COLUMN = 1;

    private final List<BuildFileStatement> initialItems = new ArrayList<>();
    private final List<BuildFileStatement> items = new ArrayList<>();

    public void initData(List<BuildFileStatement> statements) {
        initialItems.clear();
        initialItems.addAll(statements);
        items.clear();
        items.addAll(statements);
        fireTableDataChanged();
    }

    public boolean isModified() {
        return !items.equals(initialItems);
    }

    public List<BuildFileStatement> getList() {
        return new ArrayList<>(items);
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == SCOPE_COLUMN ? Dependency.Scope.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        BuildFileStatement statement = items.get(row);
        if (column != SCOPE_COLUMN) {
            return statement instanceof Dependency ? ((Dependency) statement).data : statement.getGroovyText();
        }
        return statement instanceof Dependency ? ((Dependency) statement).scope : null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == SCOPE_COLUMN && items.get(row) instanceof Dependency;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (!isCellEditable(row, column) || !(value instanceof Dependency.Scope)) {
            return;
        }
        Dependency dependency = (Dependency) items.get(row);
        items.set(row, new Dependency((Dependency.Scope) value, dependency.type, dependency.data));
        fireTableCellUpdated(row, column);
    }
}
