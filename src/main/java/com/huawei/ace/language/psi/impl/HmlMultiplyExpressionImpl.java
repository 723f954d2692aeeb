/*
 * Wraps a parsed multiplication AST node as a PSI element that visitors can dispatch on, and
 * exposes its factor expressions by scanning its direct children each time.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlMultiplyExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlMultiplyExpressionImpl extends HmlExpressionImpl implements HmlMultiplyExpression {
    public HmlMultiplyExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitMultiplyExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors of the language's own type reach visitMultiplyExpression; others fall back
        // to the superclass.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Returns the direct expression children in the order they appear in the source, so the
        // left factor comes first; the list is empty, never null, when none parsed.
        List<HmlExpression> hmlExpressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return hmlExpressionList;
    }
}
