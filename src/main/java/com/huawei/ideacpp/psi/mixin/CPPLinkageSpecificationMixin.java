/*
 * Marks a linkage specification node as flat: isFlat always returns true, and the class adds no
 * state or other behaviour beyond its AST wrapper.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPLinkageSpecification;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CPPLinkageSpecificationMixin
        extends ASTWrapperPsiElement implements CPPLinkageSpecification {
    public CPPLinkageSpecificationMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override public boolean isFlat() {
        return true;
    }
}
