/*
 * Types a ~ expression as the return type of an overloaded operator~, or else through
 * TypeUtil.promoteIntegral on its operand type. It exposes a reference to the overload whenever
 * one is found.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPComplementExpression;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPComplementExpressionMixin extends ASTWrapperPsiElement implements CPPComplementExpression, OverloadableOperator {
    public CPPComplementExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // Unlike the comma expression, an overload with no known return type yields null here
        // rather than falling back to the operand's type.
        boolean overloaded = isOverloaded();
        if (overloaded) {
            return getOverloadedReturnType();
        }
        CPPExpression expression = getExpression();
        // A missing operand leaves the expression untyped before promotion is attempted.
        if (expression == null) return null;
        CPPType eType = expression.getType();
        return TypeUtil.promoteIntegral(eType);
    }

    @Override
    public PsiReference getReference() {
        if (isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        }
        return null;
    }

    @NotNull
    @Override
    public CPPName getCPPName() {
        return CPPName.fromOperator("~");
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        // The operand is wrapped without a null check, so a missing operand becomes a single null
        // entry.
        return new PsiElement[]{getExpression()};
    }
}
