/*
 * PSI node for a left-shift compound assignment in the Hml tree, wrapping a parsed AST node; it
 * sends visitors to their matching callback and returns the target and value as child expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlLeftShiftAssignExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlLeftShiftAssignExpressionImpl extends HmlExpressionImpl implements HmlLeftShiftAssignExpression {

    public HmlLeftShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target for the Hml visitor's left-shift-assign callback.
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitLeftShiftAssignExpression(this);
    }

    /**
     * Only Hml visitors get the typed callback; every other visitor is handed to the inherited
     * accept.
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
     * Direct child expressions in source order, so the assigned target precedes the shift amount;
     * an empty list is returned if parsing produced none.
     */
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }

}
