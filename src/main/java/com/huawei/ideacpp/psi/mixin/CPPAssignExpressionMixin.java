/*
 * Types an assignment expression and, when "=" is overloaded, ties it to the operator function.
 * Its operands, in source order from the expression list, serve as the operator arguments. The
 * overload check decides whether a reference exists and which type is preferred.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAssignExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPAssignExpressionMixin extends ASTWrapperPsiElement implements CPPAssignExpression,
        OverloadableOperator {
    public CPPAssignExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // Unlike the bitwise mixins, a null overloaded return type falls through to built-in
        // typing instead of being returned.
        if (isOverloaded()) {
            CPPType overloadedReturnType = getOverloadedReturnType();
            if (overloadedReturnType != null) {
                return overloadedReturnType;
            }
        }

        List<CPPExpression> expressions = this.getExpressionList();
        // With no operands parsed there is nothing to type, so null is returned.
        if (expressions.size() <= 0) {
            return null;
        }
        // The assignment takes the type of its left operand: for x = 3.0 with int x, the result is
        // int.
        return expressions.get(0).getType();
    }

    @Override
    public @NotNull CPPName getCPPName() {
        return CPPName.fromOperator("=");
    }

    @Override
    public PsiReference getReference() {
        // Only an overloaded "=" has a declaration to navigate to; a built-in assignment gives
        // null.
        if (this.isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        }

        return null;
    }

    @Override
    public @NotNull PsiElement[] getArguments() {
        // Operands are passed in source order, left-hand side first; an empty list gives an empty
        // array.
        return this.getExpressionList().toArray(new PsiElement[0]);
    }

    @Override
    public final boolean isOperatorOverloadable() {
        return true;
    }
}
