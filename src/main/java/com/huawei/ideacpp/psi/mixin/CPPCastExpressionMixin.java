/*
 * Gives a cast expression the type named by its target type, whatever the operand's type is.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCastExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPCastExpressionMixin extends ASTWrapperPsiElement implements CPPCastExpression {
    public CPPCastExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // getTypeName is used without a null check, so the type name child must exist whenever
        // this runs.
        return getTypeName().getType();
    }
}
