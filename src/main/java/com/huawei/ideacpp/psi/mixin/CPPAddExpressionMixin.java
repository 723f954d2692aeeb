/*
 * Computes the result type of a binary + expression and lets an overloaded operator+ be resolved
 * as a reference. When the operator is overloaded, the type and the reference come from the
 * overload; otherwise the type follows the built-in pointer and arithmetic rules applied to the
 * two operand types.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAddExpression;
import com.huawei.ideacpp.psi.CPPExpression;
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

public abstract class CPPAddExpressionMixin extends ASTWrapperPsiElement implements CPPAddExpression, OverloadableOperator {
    public CPPAddExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        if (isOverloaded()) {
            return getOverloadedReturnType();
        }

        List<CPPExpression> expressions = getExpressionList();
        // Any count other than exactly two operands, such as from an incomplete parse, gives no
        // type.
        if (expressions.size() != 2) {
            return null;
        }

        CPPType leftType = expressions.get(0).getType();
        CPPType rightType = expressions.get(1).getType();

        if (leftType instanceof PointerType) {
            // adding two pointers has no type
            if (rightType instanceof PointerType) {
                return null;
            }
            // Pointer plus integer keeps the pointer type, so for int* p, p + 1 is int*.
            return leftType;
        }

        if (rightType instanceof PointerType) {
            // Integer plus pointer, as in 1 + p, likewise yields the pointer's type.
            return rightType;
        }

        return TypeUtil.commonArithmeticType(leftType, rightType);
    }

    @NotNull
    @Override
    public CPPName getCPPName() {
        return CPPName.fromOperator("+");
    }

    @Override
    public PsiReference getReference() {
        return isOverloaded() ? new CPPOperatorCallReference<>(this)
                              : null;
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        // The operands are returned in source order, left then right.
        return getExpressionList().toArray(new PsiElement[0]);
    }
}
