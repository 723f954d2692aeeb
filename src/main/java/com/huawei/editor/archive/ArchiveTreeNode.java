/*
 * A Swing tree node that carries an ArchiveEntry as its user object and exposes its parent and
 * children as ArchiveNode types. The typed getters check each stored object at runtime, and they
 * log and throw ClassCastException on any other type. A tree built by ArchiveManager.create holds
 * only ArchiveTreeNode objects with ArchiveEntry data, so it passes these checks.
 */
package com.huawei.editor.archive;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/** JTree的树节点类 继承defaultTreeNode，封装进ArchiveNode，archiveData是ArchiveEntry类 */
public class ArchiveTreeNode extends DefaultMutableTreeNode implements ArchiveNode {
    private static final long serialVersionUID = -4298474751201148150L;

    private static final Logger LOG = Logger.getInstance(ArchiveTreeNode.class);

    public ArchiveTreeNode(ArchiveEntry archiveEntry) {
        setUserObject(archiveEntry);
    }

    @Override
    public List<ArchiveNode> getChildren() {
        // The inherited children list stays null until the first child is added, which gives an
        // empty immutable list. Otherwise the result is a new copy, so changing it does not change
        // the tree.
        return children == null ? ImmutableList.<ArchiveNode>of()
                : castList(children, ArchiveNode.class);
    }

    @Override
    public ArchiveTreeNode getParent() {
        // Null at the root.
        TreeNode node = super.getParent();
        if (node == null) {
            return null;
        }
        if (node instanceof ArchiveTreeNode) {
            return (ArchiveTreeNode) node;
        } else {
            LOG.error("TreeNode cannot cast to ArchiveTreeNode");
            throw new ClassCastException("TreeNode cannot cast to ArchiveTreeNode");
        }
    }

    @Override
    public void add(MutableTreeNode newChild) {
        super.add(newChild);
    }

    @Override
    public ArchiveEntry getArchiveData() {
        Object data = getUserObject();
        if (data == null) {
            return null;
        } else if (data instanceof ArchiveEntry) {
            return (ArchiveEntry) data;
        } else {
            LOG.error("cannot cast to ArchiveEntry");
            throw new ClassCastException("cannot cast to ArchiveEntry");
        }
    }

    /**
     * Copies each element and casts it to T, throwing ClassCastException on a mismatch. Returns
     * null when given something other than a List.
     */
    private static <T> List<T> castList(Object o, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (o instanceof List<?>) {
            for (Object object : (List<?>) o) {
                result.add(clazz.cast(object));
            }
            return result;
        }
        return null;
    }
}
