/*
 * Wraps a cast expression node and exposes its two parts, the operand expression and the target
 * type name. Each is taken as the first direct child of that PSI type and passed through
 * notNullChild.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCastExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.huawei.ideacpp.psi.mixin.CPPCastExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPCastExpressionImpl extends CPPCastExpressionMixin implements CPPCastExpression {
    public CPPCastExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public CPPExpression getExpression() {
        // Only direct children are searched, so an expression nested inside the type name is never
        // returned here.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
    }

    @NotNull
    @Override
    public CPPTypeName getTypeName() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPTypeName.class));
    }
}
