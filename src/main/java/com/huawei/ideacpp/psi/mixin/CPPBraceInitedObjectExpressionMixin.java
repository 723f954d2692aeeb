/*
 * Types a brace-initialized object expression by delegating to its brace-initialized object child,
 * so whatever type that child reports, including null, becomes the expression's type.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBraceInitedObjectExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPBraceInitedObjectExpressionMixin extends ASTWrapperPsiElement implements
        CPPBraceInitedObjectExpression {
    public CPPBraceInitedObjectExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        return getBraceInitedObject().getType();
    }
}
