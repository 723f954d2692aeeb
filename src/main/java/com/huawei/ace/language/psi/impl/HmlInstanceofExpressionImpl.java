/*
 * PSI node for an instanceof expression in the Hml tree: it wraps a parsed AST node, routes
 * visitors to their instanceof callback and exposes the operands as child expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlInstanceofExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlInstanceofExpressionImpl extends HmlExpressionImpl implements HmlInstanceofExpression {

    public HmlInstanceofExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target that calls the Hml visitor's instanceof callback with this node.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitInstanceofExpression(this);
    }

    /**
     * A non-Hml visitor falls through to the inherited accept, so generic tree walkers still reach
     * this node.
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
     * Gathers the direct child expressions in source order; the list is empty rather than null
     * when none were parsed.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
