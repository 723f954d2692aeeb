/*
 * Gives typed access to the token of a floating-point constant node, which may be a plain,
 * exponent or hexadecimal floating form, each fetched by its own element type from the node's
 * direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPFloatConstant;
import com.huawei.ideacpp.psi.mixin.CPPFloatConstantMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFloatConstantImpl extends CPPFloatConstantMixin implements CPPFloatConstant {

    public CPPFloatConstantImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public PsiElement getFloatingConstant() {
        // Each of the three getters returns null unless a token of its own type is a direct child,
        // so a caller can learn the form by testing them in turn.
        return findChildByType(CPPElementTypes.floatingConstantToken);
    }

    @Override
    @Nullable
    public PsiElement getFloatingExpConstant() {
        return findChildByType(CPPElementTypes.floatingExpConstantToken);
    }

    @Override
    @Nullable
    public PsiElement getFloatingHexConstant() {
        return findChildByType(CPPElementTypes.floatingHexConstantToken);
    }

}
