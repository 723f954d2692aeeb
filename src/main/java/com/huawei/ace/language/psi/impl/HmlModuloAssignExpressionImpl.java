/*
 * Wraps a parsed modulo-assign AST node as a PSI element that visitors can dispatch on, and
 * exposes its operand expressions, found among its direct children each time they are asked for.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlModuloAssignExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlModuloAssignExpressionImpl extends HmlExpressionImpl implements HmlModuloAssignExpression {
    public HmlModuloAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitModuloAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor of the language's own type gets visitModuloAssignExpression; any other visitor
        // is passed on to the superclass.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Lists direct expression children in source order, left operand before right; the list is
        // empty rather than null if none parsed.
        List<HmlExpression> hmlExpressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return hmlExpressionList;
    }
}
