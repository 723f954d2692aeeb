/*
 * PSI element for a CSS function: it wraps an AST node, routes CSS visitors to visitFunction, and
 * exposes its term list child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssFunction;
import com.huawei.ace.language.psi.CssTermList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssFunctionImpl extends ASTWrapperPsiElement implements CssFunction {
    public CssFunctionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitFunction(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitor types fall back to the base class handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public CssTermList getTermList() {
        // Unlike the nullable getters of sibling elements, this uses the not-null lookup, so it
        // relies on every function node having a term list child; a missing one breaks the
        // @NotNull contract.
        CssTermList termList = this.findNotNullChildByClass(CssTermList.class);
        return termList;
    }
}
