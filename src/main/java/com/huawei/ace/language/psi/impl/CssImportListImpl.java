/*
 * Represents the list of import items in a CSS file as a PSI element. getImportItemList gathers
 * the item children from the tree on demand, and accept hands CSS visitors the typed
 * visitImportList callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssImportItem;
import com.huawei.ace.language.psi.CssImportList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssImportListImpl extends ASTWrapperPsiElement implements CssImportList {
    public CssImportListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitImportList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-CSS visitors are passed to the superclass so generic tree walks still reach this
        // node.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<CssImportItem> getImportItemList() {
        // Returns only direct children, in document order, and an empty list rather than null when
        // there are none, so three items under the list give a list of size three.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssImportItem.class);
    }
}
