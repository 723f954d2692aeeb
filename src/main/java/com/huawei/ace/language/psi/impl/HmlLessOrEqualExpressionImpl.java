/*
 * PSI node for a less-or-equal comparison in the Hml tree: it wraps a parsed AST node, dispatches
 * visitors to the matching callback and exposes both sides as child expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlLessOrEqualExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlLessOrEqualExpressionImpl extends HmlExpressionImpl implements HmlLessOrEqualExpression {

    public HmlLessOrEqualExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target for the Hml visitor's less-or-equal callback.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitLessOrEqualExpression(this);
    }

    /**
     * An Hml visitor receives the typed callback; any other visitor is passed to the inherited
     * accept, so generic walkers still work.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns the left and right operands as direct child expressions in order, and an empty list
     * when neither was parsed.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
