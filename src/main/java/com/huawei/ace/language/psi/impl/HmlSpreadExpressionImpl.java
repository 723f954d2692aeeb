/*
 * Represents a spread expression node that has one operand, and dispatches visitors to
 * visitSpreadExpression. Unlike the nullable operand getters on other nodes, its operand lookup
 * treats a missing child as an error.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlSpreadExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlSpreadExpressionImpl extends HmlExpressionImpl implements HmlSpreadExpression {
    public HmlSpreadExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitSpreadExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors take the superclass path so that generic PSI walkers still
        // traverse this node.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public HmlExpression getExpression() {
        // findNotNullChildByClass fails when no HmlExpression child exists instead of returning
        // null, so callers can use the result without a null check.
        @NotNull HmlExpression _result_ = findNotNullChildByClass(HmlExpression.class);
        return _result_;
    }

}
