/*
 * Wraps an arrow member-access node and exposes the object expression and the accessed member as
 * required direct children, with further behaviour inherited from the mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.mixin.CPPArrowExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPArrowExpressionImpl extends CPPArrowExpressionMixin implements CPPArrowExpression {
    public CPPArrowExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPExpression getExpression() {
        // The first direct expression child is taken as the object side; the member is found
        // separately by its own type.
        CPPExpression child = (CPPExpression) notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
        return child;
    }

    @Override
    @NotNull
    public CPPMemberId getMemberId() {
        CPPMemberId child = (CPPMemberId) notNullChild(PsiTreeUtil.getChildOfType(this, CPPMemberId.class));
        return child;
    }
}
