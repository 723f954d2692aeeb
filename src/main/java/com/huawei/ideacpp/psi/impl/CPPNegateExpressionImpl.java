/*
 * Exposes the operand of a parsed negation expression as the first direct child that is a
 * CPPExpression, with the remaining behaviour coming from the mixin superclass.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPNegateExpression;
import com.huawei.ideacpp.psi.mixin.CPPNegateExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNegateExpressionImpl extends CPPNegateExpressionMixin implements CPPNegateExpression {

    public CPPNegateExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Null when no expression child was parsed, so callers must check it.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

}
