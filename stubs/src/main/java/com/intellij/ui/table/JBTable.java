/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.table.JBTable (not in Debian's 183 jars):
 * the platform's table; it paints its empty text when it has no rows.
 */
package com.intellij.ui.table;

import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import java.awt.Graphics;

public class JBTable extends JTable {
    private final StatusText myEmptyText = new StatusText(this);

    public JBTable() {
    }

    public JBTable(TableModel model) {
        super(model);
    }

    @NotNull
    public StatusText getEmptyText() {
        return myEmptyText;
    }

    /** getRowSelectionAllowed under the name Kotlin's isRowSelectionAllowed property reads. */
    public boolean isRowSelectionAllowed() {
        return getRowSelectionAllowed();
    }

    /** getColumnSelectionAllowed under the name Kotlin's isColumnSelectionAllowed property reads. */
    public boolean isColumnSelectionAllowed() {
        return getColumnSelectionAllowed();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getRowCount() == 0) {
            myEmptyText.paint(g);
        }
    }
}
