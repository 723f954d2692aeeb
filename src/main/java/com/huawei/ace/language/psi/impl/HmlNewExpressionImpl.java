/*
 * Wraps a parsed new-expression AST node as a PSI element that visitors can dispatch on, and
 * exposes its constructed expression and argument list. Each is looked up among the node's direct
 * children on demand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlArgumentList;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlNewExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlNewExpressionImpl extends HmlExpressionImpl implements HmlNewExpression {
    public HmlNewExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitNewExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language-specific visitors get visitNewExpression; every other visitor goes to the
        // superclass.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public HmlArgumentList getArgumentList() {
        // Returns null when the node has no argument-list child, so callers must handle that case.
        return findChildByClass(HmlArgumentList.class);
    }

    @Override
    @Nullable
    public HmlExpression getExpression() {
        // Returns only the first direct expression child, or null if there is none; any later
        // expression children are not reachable through this getter.
        return findChildByClass(HmlExpression.class);
    }
}
