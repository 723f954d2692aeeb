/*
 * Wraps an assignment node and exposes an optional braced initializer plus every direct expression
 * child, with further behaviour inherited from the mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAssignExpression;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPAssignExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAssignExpressionImpl extends CPPAssignExpressionMixin implements CPPAssignExpression {
    public CPPAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPBracedInitList getBracedInitList() {
        // Yields null when no braced-initializer child is present.
        return (CPPBracedInitList) PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

    @Override
    @NotNull
    public List<CPPExpression> getExpressionList() {
        // With two direct expression children the list has two entries in source order, so index 0
        // is the earlier one in the text.
        List<CPPExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
        return childrenOfTypeAsList;
    }
}
