/*
 * Combined hierarchy view: one chain of superclass descriptors leads down to the given class, and
 * that class's children come from the inherited subclass lookup. The chain is built before the
 * base constructor runs. The class's own descriptor, the bottom of that chain, is the one passed
 * up and then set as the base element.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.utils.CPPHierarchyUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 类型层次树结构：上方为父类链，基类下方为其子类
 */
public class CPPTypeHierarchyTreeStructure extends CPPSubtypesHierarchyTreeStructure {

    /**
     * 以父类链构建树的上层，并以给定类为基节点
     *
     * @param base 类的结构变量
     */
    public CPPTypeHierarchyTreeStructure(@NotNull CPPStructSpecifier base) {
        super(base.getProject(), buildDescriptorChain(base));
        // Registers the class descriptor passed to super as the base element, rather than the top
        // of the chain.
        setBaseElement(myBaseDescriptor);
    }

    /**
     * 从列表末尾的父类开始逐层建立单链描述符，最后挂上基类本身
     *
     * @param base 基类
     * @return 基类的描述符
     */
    @NotNull
    private static CPPTypeHierarchyNodeDescriptor buildDescriptorChain(final CPPStructSpecifier base) {
        final List<? extends CPPStructSpecifier> superClasses = CPPHierarchyUtils.getTransitiveSuperclasses(base);
        CPPTypeHierarchyNodeDescriptor parent = null;
        // Iterates from the last list entry, so superclasses [P, Q] give Q at the top, P beneath
        // it, then the class.
        for (int i = superClasses.size() - 1; i >= 0; i--) {
            CPPStructSpecifier superClass = superClasses.get(i);
            CPPTypeHierarchyNodeDescriptor descriptor = new CPPTypeHierarchyNodeDescriptor(parent, superClass, false);
            if (parent != null) {
                // Each upper node caches its single child, so the chain comes from these cached
                // links and not from a subclass lookup.
                parent.setCachedChildren(new CPPTypeHierarchyNodeDescriptor[]{descriptor});
            }
            parent = descriptor;
        }

        // With no superclasses, parent stays null and the class descriptor itself is the root.
        CPPTypeHierarchyNodeDescriptor descriptor = new CPPTypeHierarchyNodeDescriptor(parent, base, true);
        if (parent != null) {
            parent.setCachedChildren(new CPPTypeHierarchyNodeDescriptor[]{descriptor});
        }
        return descriptor;
    }

}
