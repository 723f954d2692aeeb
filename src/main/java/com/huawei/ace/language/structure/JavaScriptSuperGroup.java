/*
 * A structure view group that names one super class and holds the inherited nodes
 * JavaScriptSuperGrouper files under it; it serves as its own presentation, showing the class name
 * with the supertypes icon.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * The inherited members of a class that come from one super class, shown under that class's name.
 */
public class JavaScriptSuperGroup implements Group, ItemPresentation {
    private final JavaScriptClassDeclaration superClass;
    /**
     * Filled through addChild while grouping; getChildren hands out this same list.
     */
    private final List<TreeElement> children = new ArrayList<>();

    public JavaScriptSuperGroup(JavaScriptClassDeclaration superClass) {
        this.superClass = superClass;
    }

    public void addChild(TreeElement child) {
        children.add(child);
    }

    @Override
    public ItemPresentation getPresentation() {
        return this;
    }

    @Override
    public Collection<TreeElement> getChildren() {
        return children;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // Null once an edit invalidates the class element.
        return superClass.isValid() ? superClass.getName() : null;
    }

    @Nullable
    @Override
    public String getLocationString() {
        // No location text is shown beside the name.
        return null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
        return AllIcons.Hierarchy.Supertypes;
    }

    @Override
    public boolean equals(Object o) {
        // Groups are equal when they wrap the same class instance; hashCode follows that class.
        return o instanceof JavaScriptSuperGroup && ((JavaScriptSuperGroup) o).superClass == superClass;
    }

    @Override
    public int hashCode() {
        return superClass.hashCode();
    }
}
