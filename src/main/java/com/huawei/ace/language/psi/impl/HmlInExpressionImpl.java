/*
 * PSI node for an "in" expression in the Hml syntax tree, built around an already parsed AST node;
 * visitors are routed to the matching typed callback and the operands are read back from the tree.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlInExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlInExpressionImpl extends HmlExpressionImpl implements HmlInExpression {

    public HmlInExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target that hands this node to the Hml visitor's "in" callback.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitInExpression(this);
    }

    /**
     * Generic PSI walkers enter here; only Hml visitors get the typed callback, and any other
     * visitor gets the inherited behaviour.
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
     * Direct child expressions in source order; a partial parse gives a shorter or empty list, not
     * null.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
