/*
 * Wraps a selector list node as a PSI element, exposing the selector chains it directly contains.
 * CssPsiImplUtil.getReferences takes this type to fetch provider references for it. Visitor
 * dispatch goes to visitSelectorList for a CssVisitor.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssSelectorChain;
import com.huawei.ace.language.psi.CssSelectorList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssSelectorListImpl extends ASTWrapperPsiElement implements CssSelectorList {
    public CssSelectorListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitSelectorList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    @Override
    public List<CssSelectorChain> getSelectorChainList() {
        // Returns direct CssSelectorChain children only, in source order. The list is empty when
        // the node has none.
        List<CssSelectorChain> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssSelectorChain.class);
        return css;
    }
}
