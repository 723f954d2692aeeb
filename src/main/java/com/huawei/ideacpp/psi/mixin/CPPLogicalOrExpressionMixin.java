/*
 * Treats a || expression as an overloadable operator named "||", whose arguments are the
 * getExpressionList operands. isOverloaded selects the path. One path gives the overloaded return
 * type plus a CPPOperatorCallReference. The other gives the built-in type from
 * TypeUtil.operatorType with a null reference.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPLogicalOrExpression;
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

public abstract class CPPLogicalOrExpressionMixin
        extends ASTWrapperPsiElement implements CPPLogicalOrExpression, OverloadableOperator {
    public CPPLogicalOrExpressionMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override public @Nullable CPPType getType() {
        if (isOverloaded()) return getOverloadedReturnType();
        else return TypeUtil.operatorType(this);
    }

    @Override public PsiReference getReference() {
        // The reference is created afresh on every call rather than kept, and null is returned
        // whenever isOverloaded is false.
        if (isOverloaded()) return new CPPOperatorCallReference<>(this);
        else                return null;
    }

    @NotNull @Override public CPPName getCPPName() {
        return CPPName.fromOperator("||");
    }

    @NotNull @Override public PsiElement[] getArguments() {
        return getExpressionList().toArray(new PsiElement[0]);
    }
}
