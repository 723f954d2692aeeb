/*
 * Types a unary address-of expression as a pointer to its operand's type, so &x with x of type int
 * yields int*; a missing operand, or an operand whose type cannot be determined, gives null.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAddressOfExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPAddressOfExpressionMixin extends ASTWrapperPsiElement implements CPPAddressOfExpression {
    public CPPAddressOfExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        final CPPExpression expression = getExpression();
        if (expression == null) {
            return null;
        }

        final CPPType expressionType = expression.getType();
        // A new PointerType wraps the operand type on each call.
        return expressionType != null ? new PointerType(expressionType)
                                      : null;
    }
}
