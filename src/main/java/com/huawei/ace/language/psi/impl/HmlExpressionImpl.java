/*
 * Abstract base for expression elements. Subclasses pass their AST node up and override
 * accept(HmlVisitor) to name a specific visit method. This class supplies visitExpression as the
 * fallback and converts platform visitors into HmlVisitor dispatch.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class HmlExpressionImpl extends ASTWrapperPsiElement implements HmlExpression {
    public HmlExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * A subclass that does not override this reaches only the generic visitExpression callback.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Hml visitors go to ASTWrapperPsiElement's default handling.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
