/*
 * Supplies the superclass tree for a class, rooted at a base descriptor for it. For each node,
 * buildChildren asks CPPHierarchyUtils.getSuperclasses for that node's direct parents. It wraps
 * each parent in a non-base descriptor under that node, so expanding a node moves one level
 * further up the inheritance chain.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.utils.CPPHierarchyUtils;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 父类层次树结构
 */
public class CPPSupertypesHierarchyTreeStructure extends HierarchyTreeStructure {
    /**
     * Shared empty result for non-class nodes, so no new array is made per call.
     */
    private static final Object[] EMPTY_CHILDREN = new Object[0];

    /**
     * 以给定类为基节点构建父类层次树
     *
     * @param structSpecifier 类的结构说明符
     */
    protected CPPSupertypesHierarchyTreeStructure(@NotNull CPPStructSpecifier structSpecifier) {
        // The root has no parent and is marked as base; the constructor is protected, and the
        // browser in this package uses it for the supertypes view.
        super(structSpecifier.getProject(),
                new CPPTypeHierarchyNodeDescriptor(null, structSpecifier, true));
    }

    /**
     * 为节点构造其父类的子节点描述符
     *
     * @param descriptor 节点描述符
     * @return 父类节点的描述符，非类节点时返回空数组
     */
    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        PsiElement element = descriptor.getPsiElement();
        if (element instanceof CPPStructSpecifier) {
            CPPStructSpecifier structSpec = (CPPStructSpecifier) element;
            final List<? extends CPPStructSpecifier> superClasses = CPPHierarchyUtils.getSuperclasses(structSpec);
            List<HierarchyNodeDescriptor> descriptors = new ArrayList<>(superClasses.size());
            for (CPPStructSpecifier structSpecifier : superClasses) {
                // Each superclass descriptor takes the expanded node as its parent.
                descriptors.add(new CPPTypeHierarchyNodeDescriptor(descriptor, structSpecifier, false));
            }
            return descriptors.toArray();
        }
        return EMPTY_CHILDREN;
    }
}
