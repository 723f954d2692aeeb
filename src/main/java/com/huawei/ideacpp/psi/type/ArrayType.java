/*
 * Models an array as a pointer subtype, inheriting pointer equivalence and matching, so int[] is
 * equivalent to int*.
 */
package com.huawei.ideacpp.psi.type;

import com.intellij.psi.PsiElement;

import java.util.Map;

/*!
 * \file ArrayType.java
 * \brief 数组
 */
public class ArrayType extends PointerType {

    public ArrayType(CPPType elementType) {
        super(elementType);
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        // Rebuilds an ArrayType, not a PointerType, so the [] form survives instantiation.
        return new ArrayType(getPointee().instantiate(typeArguments));
    }

    @Override
    public String toString() {
        return getPointee().toString() + "[]";
    }

}
