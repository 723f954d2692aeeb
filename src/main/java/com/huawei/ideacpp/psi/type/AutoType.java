/*
 * Represents a deduced auto type: it ignores instantiation, is equivalent only to other AutoType
 * instances, and matches any type.
 */
package com.huawei.ideacpp.psi.type;

import com.intellij.psi.PsiElement;

import java.util.Map;

/*!
 * \file AutoType.java
 * \brief 自动类型
 */
public class AutoType implements CPPType {

    static {
        new AutoType();
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        return this;
    }

    @Override
    public final boolean isEquivalentTo(CPPType other) {
        return other instanceof AutoType;
    }

    @Override
    public final boolean matchAndDeduce(CPPType other, Map<PsiElement, CPPType> deducedTypes) {
        // Always succeeds and records nothing in deducedTypes.
        return true;
    }
}
