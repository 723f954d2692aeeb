/*
 * PSI node for a key that is spelled either as an identifier name or as a string literal, wrapping
 * its AST node directly instead of extending the expression base class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlIdentifierName;
import com.huawei.ace.language.psi.HmlKey;
import com.huawei.ace.language.psi.HmlStringLiteral;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlKeyImpl extends ASTWrapperPsiElement implements HmlKey {

    public HmlKeyImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Typed visitor entry; the generic accept below calls it when the visitor is an Hml visitor.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitKey(this);
    }

    /**
     * Checks the visitor type at run time, because generic PSI traversal passes a plain
     * PsiElementVisitor.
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
     * First direct identifier-name child, or null when the key is written as a string literal or
     * is incomplete.
     */
    @Override
    @Nullable
    public HmlIdentifierName getIdentifierName() {
        return findChildByClass(HmlIdentifierName.class);
    }

    /**
     * First direct string-literal child; null if absent, so callers check this and the identifier
     * getter.
     */
    @Override
    @Nullable
    public HmlStringLiteral getStringLiteral() {
        return findChildByClass(HmlStringLiteral.class);
    }

}
