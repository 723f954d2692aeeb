/*
 * PSI node for a literal value that holds a boolean, numeric or string literal child, wrapping its
 * AST node directly; visitors reach the literal callback, and three getters let callers find out
 * which kind is present.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBooleanLiteral;
import com.huawei.ace.language.psi.HmlLiteral;
import com.huawei.ace.language.psi.HmlNumericLiteral;
import com.huawei.ace.language.psi.HmlStringLiteral;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlLiteralImpl extends ASTWrapperPsiElement implements HmlLiteral {

    public HmlLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Typed visitor entry that the generic accept below forwards to for Hml visitors.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitLiteral(this);
    }

    /**
     * Generic tree walkers call this overload; the run-time type check decides between the Hml
     * callback and the inherited behaviour.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * First direct boolean-literal child, or null when the literal is of another kind.
     */
    @Override
    @Nullable
    public HmlBooleanLiteral getBooleanLiteral() {
        return findChildByClass(HmlBooleanLiteral.class);
    }

    /**
     * First direct numeric-literal child; null for boolean or string literals, so callers test
     * each getter in turn.
     */
    @Override
    @Nullable
    public HmlNumericLiteral getNumericLiteral() {
        return findChildByClass(HmlNumericLiteral.class);
    }

    /**
     * First direct string-literal child, or null; if all three getters return null, the literal
     * had no recognised child.
     */
    @Override
    @Nullable
    public HmlStringLiteral getStringLiteral() {
        return findChildByClass(HmlStringLiteral.class);
    }

}
