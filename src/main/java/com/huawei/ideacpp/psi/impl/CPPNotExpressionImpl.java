/*
 * PSI element for a not expression, with behaviour from CPPNotExpressionMixin and one getter for
 * its operand.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPNotExpression;
import com.huawei.ideacpp.psi.mixin.CPPNotExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNotExpressionImpl extends CPPNotExpressionMixin implements CPPNotExpression {

    public CPPNotExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Looks only at direct children and returns the first CPPExpression, or null when the
        // operand is absent.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

}
