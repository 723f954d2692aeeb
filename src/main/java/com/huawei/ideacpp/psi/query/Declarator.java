package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * 声明了一个有类型的名字的节点
 */
public interface Declarator extends PsiElement {
    /**
     * @return 应用了声明符（指针、数组、参数表）之后的类型
     */
    @Nullable
    CPPType getTypeOfDeclarator();
}
