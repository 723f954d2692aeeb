/*
 * PSI element for a class selector, built on the class-name base. It sends CSS visitors to
 * visitClassSelector and hands every name-related call (offset, name, rename, identifier) to
 * CssPsiImplUtil, the same helper CssIdSelectorImpl uses.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssClassSelectorImpl extends CssClassNameElementImpl implements CssClassSelector {
    public CssClassSelectorImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitClassSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-CSS visitors get the base class handling, so generic tree walkers still reach this
        // element.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    /**
     * Offset and naming all live in the shared helper, so a change there alters both class and id
     * selectors.
     */
    @Override
    public int getTextOffset() {
        return CssPsiImplUtil.getTextOffset(this);
    }

    @Override
    public String getName() {
        return CssPsiImplUtil.getName(this);
    }

    @Override
    public PsiElement setName(String newName) {
        return CssPsiImplUtil.setName(this, newName);
    }

    @Override
    public PsiElement getNameIdentifier() {
        return CssPsiImplUtil.getNameIdentifier(this);
    }
}
