/*
 * Wraps a complement expression node and returns its single operand. The operand is the first
 * direct CPPExpression child, or null when the node has none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPComplementExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPComplementExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPComplementExpressionImpl
        extends CPPComplementExpressionMixin
        implements CPPComplementExpression {

    public CPPComplementExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPExpression getExpression() {
        // No notNullChild wrapping is applied here, so a missing operand reaches callers as null.
        return (CPPExpression) PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }
}
