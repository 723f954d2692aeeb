/*
 * Wraps a CSS rule node, which holds a selector list and a block, as a PSI element. A CssVisitor
 * is sent to visitRule and other visitors to the default handling. The two getters return the
 * rule's direct children by type.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssBlock;
import com.huawei.ace.language.psi.CssRule;
import com.huawei.ace.language.psi.CssSelectorList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssRuleImpl extends ASTWrapperPsiElement implements CssRule {

    public CssRuleImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitRule(this);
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
    public CssBlock getBlock() {
        // Takes the first direct CssBlock child. The non-null contract means a rule tree is
        // expected to always carry a block child.
        CssBlock css = (CssBlock) this.findNotNullChildByClass(CssBlock.class);
        return css;
    }

    @NotNull
    @Override
    public CssSelectorList getSelectorList() {
        // Uses the same lookup as getBlock, so a rule is expected to always contain a selector
        // list child.
        CssSelectorList css = (CssSelectorList) this.findNotNullChildByClass(CssSelectorList.class);
        return css;
    }
}
