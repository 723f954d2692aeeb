/*
 * PSI node for a strict less-than comparison in the Hml tree, wrapping a parsed AST node; visitors
 * are routed to the less-than callback and the compared operands are read back as child
 * expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlLessThanExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlLessThanExpressionImpl extends HmlExpressionImpl implements HmlLessThanExpression {

    public HmlLessThanExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target that hands this node to the Hml visitor's less-than callback.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitLessThanExpression(this);
    }

    /**
     * Generic PsiElementVisitor calls arrive here; only Hml visitors are redirected to the typed
     * overload.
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
     * Direct child expressions in source order; for "a < b" the list holds a then b, or fewer
     * entries after a parse error.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
