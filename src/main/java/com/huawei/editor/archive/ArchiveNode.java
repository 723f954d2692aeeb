/*
 * A Swing TreeNode whose parent, children and data are typed as archive nodes and ArchiveEntry.
 */
package com.huawei.editor.archive;

import java.util.List;

import javax.swing.tree.TreeNode;

/** 封装ArchiveEntry 的树结点 */
public interface ArchiveNode extends TreeNode {
    List<ArchiveNode> getChildren();

    @Override
    ArchiveNode getParent();

    ArchiveEntry getArchiveData();
}
