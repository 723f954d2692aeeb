/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.HierarchyTreeStructure (not in Debian's 183 jars):
 * the tree of a hierarchy view. Its elements are the node descriptors; a node's children are built once by
 * buildChildren and kept in the node.
 */
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class HierarchyTreeStructure extends AbstractTreeStructure {
    protected final HierarchyNodeDescriptor myBaseDescriptor;
    protected final Project myProject;
    private HierarchyNodeDescriptor myRoot;

    protected HierarchyTreeStructure(@NotNull Project project, HierarchyNodeDescriptor baseDescriptor) {
        myProject = project;
        myBaseDescriptor = baseDescriptor;
        myRoot = baseDescriptor;
    }

    @NotNull
    protected abstract Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor);

    /** Makes the tree start at the topmost ancestor of the base node, so that the base shows in its chain. */
    protected final void setBaseElement(@NotNull HierarchyNodeDescriptor baseElement) {
        NodeDescriptor root = baseElement;
        while (root.getParentDescriptor() != null) {
            root = root.getParentDescriptor();
        }
        myRoot = (HierarchyNodeDescriptor) root;
    }

    @NotNull
    @Override
    public Object getRootElement() {
        return myRoot;
    }

    @NotNull
    @Override
    public Object[] getChildElements(@NotNull Object element) {
        if (!(element instanceof HierarchyNodeDescriptor)) {
            return new Object[0];
        }
        HierarchyNodeDescriptor descriptor = (HierarchyNodeDescriptor) element;
        Object[] children = descriptor.getCachedChildren();
        if (children == null) {
            children = buildChildren(descriptor);
            descriptor.setCachedChildren(children);
        }
        return children;
    }

    @Override
    public Object getParentElement(@NotNull Object element) {
        return element instanceof NodeDescriptor ? ((NodeDescriptor) element).getParentDescriptor() : null;
    }

    @NotNull
    @Override
    public NodeDescriptor createDescriptor(@NotNull Object element, NodeDescriptor parentDescriptor) {
        return (NodeDescriptor) element;
    }

    @Override
    public void commit() {
    }

    @Override
    public boolean hasSomethingToCommit() {
        return false;
    }
}
