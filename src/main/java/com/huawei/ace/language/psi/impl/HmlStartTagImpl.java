/*
 * Wraps a start-tag node as an AST-backed PSI element. It lists the attributes found directly
 * under the tag and sends visitors to visitStartTag.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAttribute;
import com.huawei.ace.language.psi.HmlStartTag;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlStartTagImpl extends ASTWrapperPsiElement implements HmlStartTag {
    public HmlStartTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The generic accept calls this method after checking that the visitor is an HmlVisitor.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitStartTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlAttribute> getAttributeList() {
        // Collects the direct HmlAttribute children in the order they appear. A tag with no
        // attributes yields an empty list rather than null.
        @NotNull List<HmlAttribute> _result_ = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlAttribute.class);
        return _result_;
    }

}
