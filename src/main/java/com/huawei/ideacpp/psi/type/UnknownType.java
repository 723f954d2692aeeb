/*
 * Represents a type known only by its name: it prints that name, stays the same under
 * type-argument substitution, and is equivalent to no type, not even itself.
 */
package com.huawei.ideacpp.psi.type;

import com.intellij.psi.PsiElement;

import java.util.Map;

public class UnknownType implements CPPType {
    private final String name;

    public UnknownType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        return this;
    }

    @Override
    public boolean isEquivalentTo(CPPType type) {
        return false;
    }
}
