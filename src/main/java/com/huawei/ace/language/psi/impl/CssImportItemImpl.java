/*
 * Represents one import item in the CSS syntax tree, which pairs an import declaration with an
 * optional medium list. Visitors are dispatched to the CSS callback, and both getters search the
 * node's direct children again on each call instead of storing results.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssImportDeclaration;
import com.huawei.ace.language.psi.CssImportItem;
import com.huawei.ace.language.psi.CssMediumList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssImportItemImpl extends ASTWrapperPsiElement implements CssImportItem {
    public CssImportItemImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitImportItem(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check picks the typed visitImportItem path for CSS visitors and leaves
        // generic visitors on the inherited handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public CssImportDeclaration getImportDeclaration() {
        // Yields the first direct child that is a declaration, or null if there is none, so code
        // reading an item must not assume a declaration exists.
        return this.findChildByClass(CssImportDeclaration.class);
    }

    @Override
    @Nullable
    public CssMediumList getMediumList() {
        // Null when the item carries no medium list among its direct children, and a deeper medium
        // list is not found here.
        return this.findChildByClass(CssMediumList.class);
    }
}
