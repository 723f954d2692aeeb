/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl (not in
 * Debian's 183 jars): the node of a named value in the debugger tree; it keeps the presentation the value
 * gives it.
 */
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class XValueNodeImpl extends DefaultMutableTreeNode implements XValueNode {
    private final XDebuggerTree tree;
    private final String name;
    private final XValue value;
    private volatile Icon icon;
    private volatile XValuePresentation presentation = new XRegularValuePresentation("", null);
    private volatile boolean leaf = true;
    private volatile XFullValueEvaluator fullValueEvaluator;

    public XValueNodeImpl(XDebuggerTree tree, XValueNodeImpl parent, String name, XValue value) {
        this.tree = tree;
        this.name = name;
        this.value = value;
        if (parent != null) {
            parent.add(this);
        }
    }

    public XDebuggerTree getTree() {
        return tree;
    }

    public String getName() {
        return name;
    }

    public XValue getValueContainer() {
        return value;
    }

    public Icon getIcon() {
        return icon;
    }

    public XValuePresentation getValuePresentation() {
        return presentation;
    }

    @Override
    public void setPresentation(Icon icon, String type, String value, boolean hasChildren) {
        setPresentation(icon, new XRegularValuePresentation(value, type), hasChildren);
    }

    @Override
    public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
        // This only stores the values, where the IntelliJ Platform's node also refreshes how the
        // tree shows it.
        this.icon = icon;
        this.presentation = presentation;
        leaf = !hasChildren;
    }

    @Override
    public boolean isLeaf() {
        return leaf;
    }

    @Override
    public void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator) {
        this.fullValueEvaluator = fullValueEvaluator;
    }

    public XFullValueEvaluator getFullValueEvaluator() {
        return fullValueEvaluator;
    }

    public void clearFullValueEvaluator() {
        fullValueEvaluator = null;
    }

    @Override
    public boolean isObsolete() {
        // Always false in this stub, whereas the IntelliJ Platform's node reports true once it is
        // no longer part of a live tree.
        return false;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
