/*
 * Gives a binary minus expression its result type and, when the operator is overloaded, a
 * reference to the operator function. getType first checks for an overload and otherwise derives
 * the built-in type from the two operand types. getCPPName and getArguments supply the operator
 * name and the operands that CPPOperatorCallReference and the overload lookup work from.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMinusExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPMinusExpressionMixin extends ASTWrapperPsiElement implements CPPMinusExpression, OverloadableOperator {
    public CPPMinusExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }
    @Nullable
    @Override
    public CPPType getType() {
        // An overloaded operator- fixes the type by its return type, so the built-in rules below
        // are skipped.
        if (isOverloaded())
            return getOverloadedReturnType();
        List<CPPExpression> expressionList = getExpressionList();
        // Any operand count other than two, as in incomplete code, yields no type rather than a
        // guess.
        if (expressionList.size() != 2)
            return null;
        CPPType leftType = expressionList.get(0).getType();
        CPPType rightType = expressionList.get(1).getType();
        // Pointer minus non-pointer keeps the left pointer type, e.g. int* - 1 gives int*; pointer
        // minus pointer yields null.
        if (leftType instanceof PointerType) {
            if (rightType instanceof PointerType)
                return null;
            else
                return leftType;
        } else {
            // A non-pointer left side falls to the arithmetic conversion of both operand types.
            return TypeUtil.commonArithmeticType(leftType, rightType);
        }
    }

    @Override
    public PsiReference getReference() {
        // Built-in subtraction gets no reference; only an overload has a target to resolve to.
        if (isOverloaded())
            return new CPPOperatorCallReference<>(this);
        return null;
    }

    @NotNull
    @Override
    public CPPName getCPPName() {
        return CPPName.fromOperator("-");
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        return getExpressionList().toArray(new PsiElement[0]);
    }
}
