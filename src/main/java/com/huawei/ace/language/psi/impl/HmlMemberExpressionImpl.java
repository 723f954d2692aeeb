/*
 * Wraps a parsed member-expression AST node as a PSI element that visitors can dispatch on, and
 * exposes its operand expressions and identifier name. Both getters search the node's direct
 * children again on each call, so results follow the current tree.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlIdentifierName;
import com.huawei.ace.language.psi.HmlMemberExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlMemberExpressionImpl extends HmlExpressionImpl implements HmlMemberExpression {
    public HmlMemberExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitMemberExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors of the language's own type get the specific visitMemberExpression
        // callback; any other visitor falls through to the superclass handling.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Collects direct expression children in source order; the list is empty, not null, when
        // there are none.
        List<HmlExpression> hmlExpressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return hmlExpressionList;
    }

    @Override
    @Nullable
    public HmlIdentifierName getIdentifierName() {
        // Returns the first direct identifier-name child, or null when the node has none, so
        // callers must check for null.
        return findChildByClass(HmlIdentifierName.class);
    }
}
