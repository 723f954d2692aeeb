/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.tree.XDebuggerTree (not in Debian's
 * 183 jars): the tree of frames' values in the debugger; found in a data context under its key.
 */
package com.intellij.xdebugger.impl.ui.tree;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class XDebuggerTree extends JTree {
    public static final DataKey<XDebuggerTree> XDEBUGGER_TREE_KEY = DataKey.create("xdebugger.tree");

    private final Project project;

    public XDebuggerTree(Project project, TreeNode root) {
        super(new DefaultTreeModel(root));
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public static XDebuggerTree getTree(DataContext context) {
        return XDEBUGGER_TREE_KEY.getData(context);
    }
}
