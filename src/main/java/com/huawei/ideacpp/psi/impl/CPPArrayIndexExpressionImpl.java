/*
 * Wraps an indexing expression node and exposes the indexed expression and its indexer as required
 * direct children, with further behaviour inherited from the mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArrayIndexExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIndexer;
import com.huawei.ideacpp.psi.mixin.CPPArrayIndexExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPArrayIndexExpressionImpl extends CPPArrayIndexExpressionMixin implements CPPArrayIndexExpression {
    public CPPArrayIndexExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPExpression getExpression() {
        // Only direct expression children count, and the first one is returned; an expression
        // sitting inside the indexer would lie deeper and is not picked up here.
        CPPExpression child = (CPPExpression) notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
        return child;
    }

    @Override
    @NotNull
    public CPPIndexer getIndexer() {
        CPPIndexer child = (CPPIndexer) notNullChild(PsiTreeUtil.getChildOfType(this, CPPIndexer.class));
        return child;
    }
}
