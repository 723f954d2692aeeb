/*
 * Types a bitwise AND expression and, when "&" is overloaded, links it to the operator function.
 * getType and getReference both check for an overload first. Without one, the result is the
 * integer type common to both operands, and no reference exists.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBitAndExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPBitAndExpressionMixin extends ASTWrapperPsiElement implements CPPBitAndExpression,
        OverloadableOperator {
    public CPPBitAndExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        if (isOverloaded()) {
            // An overload's return type is returned as is, even when null, with no fallback to
            // built-in typing.
            return getOverloadedReturnType();
        }

        List<CPPExpression> expressions = this.getExpressionList();
        // Anything other than exactly two operands gives null rather than a type guessed from one
        // side.
        if (expressions.size() != 2) {
            return null;
        }
        CPPType leftType = expressions.get(0).getType();
        CPPType rightType = expressions.get(1).getType();
        // Neither operand type is null-checked here; both go straight to
        // TypeUtil.commonIntegerType, which decides the result.
        return TypeUtil.commonIntegerType(leftType, rightType);
    }

    @Override
    public PsiReference getReference() {
        // A reference exists only for an overloaded "&"; a built-in AND has nothing to resolve to.
        if (this.isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        }

        return null;
    }

    @Override
    public @NotNull CPPName getCPPName() {
        return CPPName.fromOperator("&");
    }

    @Override
    public @NotNull PsiElement[] getArguments() {
        // Operands are passed in source order, left operand first.
        return this.getExpressionList().toArray(new PsiElement[0]);
    }
}
