/*
 * Node for a bit-or-assign expression in the Hml PSI tree, built on the parser's ASTNode. An
 * HmlVisitor sees it through visitBitOrAssignExpression, and getExpressionList returns the
 * subexpressions it contains.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitOrAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitOrAssignExpressionImpl extends HmlExpressionImpl implements HmlBitOrAssignExpression {

    public HmlBitOrAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitOrAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check chooses the typed overload so HmlVisitor subclasses get the
        // specific callback; other visitors receive the inherited behaviour.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // The list holds direct children only, so nested subexpressions stay reachable solely
        // through their own nodes.
        List<HmlExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return children;
    }
}
