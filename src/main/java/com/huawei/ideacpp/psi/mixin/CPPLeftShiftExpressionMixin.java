/*
 * Treats a << expression as an overloadable operator named "<<", whose operands from
 * getExpressionList are its arguments. When isOverloaded holds, the type is the overloaded return
 * type and getReference yields a CPPOperatorCallReference. Otherwise there is no reference and the
 * type is computed from the operands.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPLeftShiftExpression;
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

public abstract class CPPLeftShiftExpressionMixin
        extends ASTWrapperPsiElement implements CPPLeftShiftExpression, OverloadableOperator {
    public CPPLeftShiftExpressionMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override public @Nullable CPPType getType() {
        if (isOverloaded()) return getOverloadedReturnType();
        List<CPPExpression> e = getExpressionList();
        // The built-in type needs exactly two operands, so any other operand count yields null.
        // Two operands are combined by TypeUtil.commonPromotedType.
        if (e.size() != 2) return null;
        return TypeUtil.commonPromotedType(e.get(0).getType(), e.get(1).getType());
    }

    @Override public PsiReference getReference() {
        if (isOverloaded()) return new CPPOperatorCallReference<>(this);
        else                return null;
    }

    @NotNull @Override public CPPName getCPPName() {
        return CPPName.fromOperator("<<");
    }

    @NotNull @Override public PsiElement[] getArguments() {
        return getExpressionList().toArray(new PsiElement[0]);
    }
}
