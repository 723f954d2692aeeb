/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.tree.actions.XDebuggerTreeActionBase
 * (not in Debian's 183 jars): an action on the value node selected in the debugger tree.
 */
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import javax.swing.tree.TreePath;

public abstract class XDebuggerTreeActionBase extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
        XValueNodeImpl node = getSelectedNode(e.getDataContext());
        if (node != null) {
            perform(node, node.getName(), e);
        }
    }

    protected abstract void perform(XValueNodeImpl node, String nodeName, AnActionEvent e);

    protected boolean isEnabled(XValueNodeImpl node, AnActionEvent e) {
        return node.getName() != null;
    }

    @Override
    public void update(AnActionEvent e) {
        XValueNodeImpl node = getSelectedNode(e.getDataContext());
        e.getPresentation().setEnabled(node != null && isEnabled(node, e));
    }

    /** The value node selected in the debugger tree of the context, or null. */
    public static XValueNodeImpl getSelectedNode(DataContext dataContext) {
        XDebuggerTree tree = XDebuggerTree.getTree(dataContext);
        TreePath path = tree == null ? null : tree.getSelectionPath();
        Object node = path == null ? null : path.getLastPathComponent();
        return node instanceof XValueNodeImpl ? (XValueNodeImpl) node : null;
    }
}
