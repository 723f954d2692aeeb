/*
 * Models a postfix -- expression as either a call to a user-defined operator-- or the built-in
 * decrement. isOverloaded picks the path. When true, the type is the operator's return type and a
 * reference to the operator is offered. Otherwise the type is the operand's type as a scalar, and
 * there is no reference.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPPostDecrementExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPPostDecrementExpressionMixin extends ASTWrapperPsiElement implements CPPPostDecrementExpression, OverloadableOperator {
    public CPPPostDecrementExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable CPPType getType() {
        if (this.isOverloaded()) {
            return this.getOverloadedReturnType();
        } else {
            CPPExpression expression = this.getExpression();
            CPPType operandType = expression.getType();
            return TypeUtil.asScalarOperand(operandType);
        }
    }

    @Override
    public PsiReference getReference() {
        if (this.isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        } else {
            return null;
        }
    }

    @Override
    public @NotNull
    CPPName getCPPName() {
        // The operator name used to find operator-- overloads.
        return CPPName.fromOperator("--");
    }

    @Override
    public @NotNull
    PsiElement[] getArguments() {
        // In C++ a postfix operator-- takes an extra int to set it apart from prefix; the zero
        // constant fills that slot, so overload matching sees two arguments.
        return new PsiElement[]{this.getExpression(), CPPElementFactory.getZeroConstant()};
    }
}
