/*
 * Supplies the subclass tree for a class, rooted at a base descriptor for that class. The tree
 * framework calls buildChildren on a node to get its children. Each child is a non-base descriptor
 * for a subclass returned by CPPHierarchyUtils.getSubclasses, with the expanded node as its
 * parent. The protected constructor lets a subclass install a prebuilt root descriptor.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.utils.CPPHierarchyUtils;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 子类层次树结构
 */
public class CPPSubtypesHierarchyTreeStructure extends HierarchyTreeStructure {

    /**
     * 以给定类为基节点构建层次树
     *
     * @param element 类的结构说明符
     */
    public CPPSubtypesHierarchyTreeStructure(@NotNull final CPPStructSpecifier element) {
        // The root descriptor has no parent and is marked as the base node.
        this(element.getProject(),
                new CPPTypeHierarchyNodeDescriptor(null, element, true));
    }

    /**
     * 以给定描述符为基节点构建层次树
     *
     * @param project    项目信息
     * @param descriptor 基节点的描述符
     */
    protected CPPSubtypesHierarchyTreeStructure(@NotNull final Project project,
                                                @NotNull final HierarchyNodeDescriptor descriptor) {
        super(project, descriptor);
    }

    /**
     * 构造子类关系链条，只要有subtype就构造返回
     *
     * @param descriptor 描述
     * @return 对应树的子层
     */
    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        PsiElement element = descriptor.getPsiElement();
        if (element instanceof CPPStructSpecifier) {
            CPPStructSpecifier structSpec = (CPPStructSpecifier) element;
            final List<? extends CPPStructSpecifier> subTypes = CPPHierarchyUtils.getSubclasses(structSpec);
            List<HierarchyNodeDescriptor> descriptors = new ArrayList<>(subTypes.size());
            for (CPPStructSpecifier cppStructSpecifierActual : subTypes) {
                descriptors.add(new CPPTypeHierarchyNodeDescriptor(descriptor,
                        cppStructSpecifierActual, false));
            }
            // An empty subclass list gives an empty array, so the node has no children.
            return descriptors.toArray();
        }
        // Nodes whose element is not a class, including a null element, get no children.
        return new Object[0];
    }
}
