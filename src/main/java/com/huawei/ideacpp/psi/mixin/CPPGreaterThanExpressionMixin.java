/*
 * Gives a ">" comparison its type and reference. When the operator is overloaded, the type is the
 * overload's return type and a reference to the operator call is offered. Otherwise the type comes
 * from TypeUtil.operatorType and there is no reference.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPGreaterThanExpression;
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

public abstract class CPPGreaterThanExpressionMixin extends ASTWrapperPsiElement implements
        CPPGreaterThanExpression, OverloadableOperator {

    ///////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////

    public CPPGreaterThanExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    ///////////////////////////////////////////////////////////////////////
    // Implement the OverloadableOperator interface
    ///////////////////////////////////////////////////////////////////////

    @Override
    @Nullable
    public CPPType getType() {
        if (this.isOverloaded()) {
            return this.getOverloadedReturnType();
        }

        return TypeUtil.operatorType(this);
    }

    @Override
    public PsiReference getReference() {
        // A built-in comparison has no declaration to navigate to, so it exposes no reference.
        return isOverloaded() ? new CPPOperatorCallReference<>(this) : null;
    }

    @NotNull
    @Override
    public CPPName getCPPName() {
        // The operator name ">" is built on each call, whatever the operands are.
        return CPPName.fromOperator(">");
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        // The operands are returned in source order as a new array; an expression with no operands
        // gives an empty array.
        return this.getExpressionList().toArray(new PsiElement[0]);
    }

}
