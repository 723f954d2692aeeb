/*
 * Type hierarchy view for C++ classes, built on the platform's TypeHierarchyBrowserBase.
 * createHierarchyTreeStructure maps the chosen view type to the supertypes, subtypes or combined
 * tree structure. The other overrides tell the base browser which elements count as classes or
 * interfaces, how to name them, which node elements to act on and how to order sibling nodes. Only
 * class specifiers are accepted; any other element yields false, an empty name or null.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.utils.CPPHierarchyUtils;
import com.intellij.ide.hierarchy.HierarchyBrowserManager;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.ide.util.treeView.AlphaComparator;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * C++类的类型层次浏览器
 */
public class CPPTypeHierarchyBrowser extends TypeHierarchyBrowserBase {


    public CPPTypeHierarchyBrowser(@NotNull final CPPStructSpecifier target) {
        super(target.getProject(), target);
    }

    /**
     * A class counts as an interface here only when CPPHierarchyUtils reports multiple-inheritance
     * superclasses; the provider uses this to pick the opening view.
     */
    @Override
    protected boolean isInterface(@NotNull PsiElement psiElement) {
        return psiElement instanceof CPPStructSpecifier
                ? CPPHierarchyUtils.hasMultipleInheritanceSuperclasses((CPPStructSpecifier) psiElement) : false;
    }

    @Override
    protected boolean canBeDeleted(PsiElement psiElement) {
        return psiElement instanceof CPPStructSpecifier;
    }

    /**
     * Returns the simple name despite the method name, and an empty string for non-class elements
     * or classes without a name.
     */
    @Override
    protected String getQualifiedName(PsiElement psiElement) {
        CPPName cppName;
        if (psiElement instanceof CPPStructSpecifier) {
            CPPStructSpecifier spec = (CPPStructSpecifier) psiElement;
            cppName = spec.getCPPName();
            if (cppName != null) {
                return cppName.getSimpleName();
            }
        }
        return "";
    }

    /**
     * Only descriptors of this package's node type yield an element; any other descriptor gives
     * null.
     */
    @Nullable
    @Override
    protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
        return descriptor instanceof CPPTypeHierarchyNodeDescriptor ? descriptor.getPsiElement() : null;
    }


    /**
     * The string is the id of the popup menu group attached to each tree.
     */
    @Override
    protected void createTrees(@NotNull Map<String, JTree> trees) {
        createTreeAndSetupCommonActions(trees, "TypeHierarchyPopupMenu");
    }

    @Nullable
    @Override
    protected JPanel createLegendPanel() {
        return null;
    }

    @Override
    protected boolean isApplicableElement(@NotNull PsiElement element) {
        return element instanceof CPPStructSpecifier;
    }

    /**
     * Non-class elements and unknown view types both produce null.
     */
    @Nullable
    @Override
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement psiElement) {
        if (!(psiElement instanceof CPPStructSpecifier)) {
            return null;
        }
        final CPPStructSpecifier structSpecifier = (CPPStructSpecifier) psiElement;
        if (SUPERTYPES_HIERARCHY_TYPE.equals(type)) {
            return new CPPSupertypesHierarchyTreeStructure(structSpecifier);
        } else if (SUBTYPES_HIERARCHY_TYPE.equals(type)) {
            return new CPPSubtypesHierarchyTreeStructure(structSpecifier);
        } else if (TYPE_HIERARCHY_TYPE.equals(type)) {
            return new CPPTypeHierarchyTreeStructure(structSpecifier);
        } else {
            return null;
        }
    }


    /**
     * The sort setting is read on each call, so a changed setting takes effect the next time the
     * comparator is requested.
     */
    @Nullable
    @Override
    protected Comparator<NodeDescriptor> getComparator() {
        if (HierarchyBrowserManager.getInstance(myProject).getState().SORT_ALPHABETICALLY) {
            return AlphaComparator.INSTANCE;
        } else {
            // Otherwise nodes keep index order: indexes 3 and 1 compare as 2, placing the node
            // with index 1 first.
            return (first, second) -> first.getIndex() - second.getIndex();
        }
    }
}
