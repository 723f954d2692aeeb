/*
 * PSI node for a CSS term list that wraps its AST node and exposes its direct children grouped by
 * kind: color-stop parameters, direction parameters and property values. CSS-aware visitors get a
 * dedicated callback, and any other visitor falls back to the generic element handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssColorStopPara;
import com.huawei.ace.language.psi.CssDirectionPara;
import com.huawei.ace.language.psi.CssPropertyValue;
import com.huawei.ace.language.psi.CssTermList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssTermListImpl extends ASTWrapperPsiElement implements CssTermList {

    public CssTermListImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch entry point used by CSS-aware visitors.
     */
    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitTermList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routing on the visitor's type lets generic platform visitors still walk this node.
        if (visitor instanceof CssVisitor) {
            accept((CssVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<CssColorStopPara> getColorStopParaList() {
        // Only direct children are collected, not deeper descendants, and the list is empty when
        // none match.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssColorStopPara.class);
    }

    @Override
    @NotNull
    public List<CssDirectionPara> getDirectionParaList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssDirectionPara.class);
    }

    @Override
    @NotNull
    public List<CssPropertyValue> getPropertyValueList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssPropertyValue.class);
    }
}
