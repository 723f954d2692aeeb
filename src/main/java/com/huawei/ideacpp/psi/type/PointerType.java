/*
 * Represents a pointer to another type, comparing and matching by its pointee recursively;
 * ArrayType reuses this behavior.
 */
package com.huawei.ideacpp.psi.type;

import com.intellij.psi.PsiElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/*!
 * \file PointerType.java
 * \brief 指针类型
 */
public class PointerType implements CPPType {

    private final CPPType pointee;

    public PointerType(@NotNull CPPType toType) {
        this.pointee = toType;
    }

    public final CPPType getPointee() {
        return pointee;
    }

    @Override
    public CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        return new PointerType(pointee.instantiate(typeArguments));
    }

    @Override
    public final boolean isEquivalentTo(CPPType type) {
        if (!(type instanceof PointerType)) {
            return false;
        }

        // Any PointerType, including ArrayType, is accepted, so only the pointees decide.
        return ((PointerType)type).pointee.isEquivalentTo(pointee);
    }

    @Override
    public final boolean matchAndDeduce(CPPType other, Map<PsiElement, CPPType> unboundCallback) {
        if (!(other instanceof PointerType)) {
            return false;
        }

        // Goes through matchTypes so a generic pointee binds, e.g. T* against int* records T as
        // int.
        return CPPType.matchTypes(pointee, ((PointerType)other).pointee, unboundCallback);
    }

    @Override
    public String toString() {
        // Nested pointers stack the suffix, e.g. a pointer to int* prints int**.
        return pointee.toString() + "*";
    }
}
