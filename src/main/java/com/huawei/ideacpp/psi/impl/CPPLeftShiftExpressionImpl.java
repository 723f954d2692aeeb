/*
 * Supplies the operand list of a left-shift expression node, built on its mixin base class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPLeftShiftExpression;
import com.huawei.ideacpp.psi.mixin.CPPLeftShiftExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPLeftShiftExpressionImpl extends CPPLeftShiftExpressionMixin implements CPPLeftShiftExpression {

    public CPPLeftShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull
    List<CPPExpression> getExpressionList() {
        // Direct expression children in source order, empty rather than null when none were
        // parsed, so for x << 2 the shifted value comes first.
        List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
        return list;
    }
}
