/*
 * Types a call expression as the return type of its callee's function type.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPCallExpressionMixin extends ASTWrapperPsiElement implements CPPCallExpression {
    public CPPCallExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Any other callee type, including null (instanceof fails on null), leaves the call untyped.
     * getExpression is used without a null check, so the callee expression must be present.
     */
    @Nullable
    @Override
    public CPPType getType() {
        CPPExpression expression = getExpression();
        CPPType type = expression.getType();
        if (type instanceof FunctionType) {
            return ((FunctionType) type).getReturnType();
        }

        return null;
    }

}
