/*
 * Wraps a comma expression node and returns its operands as the direct CPPExpression children, in
 * source order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCommaExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPCommaExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPCommaExpressionImpl extends CPPCommaExpressionMixin implements CPPCommaExpression {
    public CPPCommaExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public List<CPPExpression> getExpressionList() {
        // Only direct children are collected, so an operand's own sub-expressions are not
        // included. When no operand exists, the result is an empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    }
}
