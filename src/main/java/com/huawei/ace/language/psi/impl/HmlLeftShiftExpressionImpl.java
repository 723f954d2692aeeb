/*
 * PSI node for a left-shift expression in the Hml tree, wrapping a parsed AST node; visitors reach
 * their left-shift callback, and the shifted value and shift count are read from the child
 * expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlLeftShiftExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlLeftShiftExpressionImpl extends HmlExpressionImpl implements HmlLeftShiftExpression {

    public HmlLeftShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target that calls the Hml visitor's left-shift callback.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitLeftShiftExpression(this);
    }

    /**
     * Generic PSI traversal lands here; an Hml visitor is cast and redirected, and other visitors
     * get the base behaviour.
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
     * Operands as direct child expressions in source order; missing operands shorten the list
     * rather than leaving null entries.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
