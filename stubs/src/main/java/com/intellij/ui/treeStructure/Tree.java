/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.treeStructure.Tree (not in Debian's 183 jars):
 * the platform's tree; it can show that it is busy and paints its empty text when it has no rows.
 */
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import java.awt.Cursor;
import java.awt.Graphics;

public class Tree extends JTree {
    private final StatusText myEmptyText = new StatusText(this);
    private boolean myBusy;

    public Tree() {
        this(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    public Tree(TreeModel model) {
        super(model);
    }

    public Tree(TreeNode root) {
        super(root);
    }

    @NotNull
    public StatusText getEmptyText() {
        return myEmptyText;
    }

    public void setPaintBusy(boolean paintBusy) {
        myBusy = paintBusy;
        setCursor(paintBusy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    public boolean isPaintBusy() {
        return myBusy;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getRowCount() == 0) {
            myEmptyText.paint(g);
        }
    }
}
