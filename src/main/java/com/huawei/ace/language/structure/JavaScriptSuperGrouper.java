/*
 * Offered as a grouping action of the structure view; group returns one JavaScriptSuperGroup per
 * declaring class, and children placed in no group stay directly under the class.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Groups the inherited members of a class by the super class that declares them.
 */
public class JavaScriptSuperGrouper implements Grouper {
    @NonNls
    private static final String ID = "SHOW_CLASSES";

    @NotNull
    @Override
    public Collection<Group> group(AbstractTreeNode parent, Collection<TreeElement> children) {
        // Insertion order keeps groups in the order their first inherited child appears; if
        // children from B come before those from A, B's group comes first.
        Map<JavaScriptClassDeclaration, JavaScriptSuperGroup> groups = new LinkedHashMap<>();
        for (TreeElement child : children) {
            // Only inherited nodes are grouped; own members and foreign tree elements are skipped.
            if (!(child instanceof JavaScriptStructureViewElement) || !((JavaScriptStructureViewElement) child).isInherited()) {
                continue;
            }
            // The owner is the nearest class declaration enclosing the method, which is the base
            // class it came from; a node with no enclosing class joins no group.
            JavaScriptClassDeclaration owner = PsiTreeUtil.getParentOfType(
                ((JavaScriptStructureViewElement) child).getRealElement(), JavaScriptClassDeclaration.class);
            if (owner != null) {
                groups.computeIfAbsent(owner, JavaScriptSuperGroup::new).addChild(child);
            }
        }
        return new ArrayList<>(groups.values());
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
        return new ActionPresentationData("Group Methods by Defining Type", null, AllIcons.Hierarchy.Supertypes);
    }

    @NotNull
    @Override
    public String getName() {
        return ID;
    }
}
