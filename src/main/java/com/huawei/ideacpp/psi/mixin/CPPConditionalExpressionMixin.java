/*
 * Types a ternary expression from its two branches; the condition's type plays no part.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPConditionalExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPThrowExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPConditionalExpressionMixin extends ASTWrapperPsiElement implements CPPConditionalExpression {
    public CPPConditionalExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        List<CPPExpression> exprs = getExpressionList();
        // Expects exactly condition, true branch and false branch; any other count, as from an
        // incomplete parse, gives null.
        if (exprs.size() != 3) return null;

        CPPType trueBranch = exprs.get(1).getType();
        CPPType falseBranch = exprs.get(2).getType();

        // Both branch types must be known before anything else is tried, so a throw branch whose
        // type is null still returns null. Equivalent types yield the true branch's type.
        if (trueBranch == null || falseBranch == null) return null;
        if (trueBranch.isEquivalentTo(falseBranch)) return trueBranch;

        // Special case for if-then-else with throw statement in one of the branches
        if (exprs.get(1) instanceof CPPThrowExpression) return falseBranch;
        // For c ? 1 : throw e, the result is the type of 1; branches with differing types and no
        // throw stay untyped.
        if (exprs.get(2) instanceof CPPThrowExpression) return trueBranch;

        // TODO review types that cannot be unified
        return null;
    }
}
