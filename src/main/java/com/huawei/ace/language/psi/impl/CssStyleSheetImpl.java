/*
 * Wraps the root style-sheet node as a PSI element, giving typed access to its import list and its
 * rule statement. Visitor dispatch sends a CssVisitor to visitStyleSheet and any other visitor to
 * the default element handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssImportList;
import com.huawei.ace.language.psi.CssRuleStatement;
import com.huawei.ace.language.psi.CssStyleSheet;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssStyleSheetImpl extends ASTWrapperPsiElement implements CssStyleSheet {
    public CssStyleSheetImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitStyleSheet(this);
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
    public CssImportList getImportList() {
        // Returns the first direct CssImportList child. The non-null contract requires the tree to
        // hold such a child even when the sheet has no imports.
        CssImportList css = (CssImportList) this.findNotNullChildByClass(CssImportList.class);
        return css;
    }

    @NotNull
    @Override
    public CssRuleStatement getRuleStatement() {
        // Returns the first matching direct child, so any further CssRuleStatement children at
        // this level are not reachable through this getter.
        CssRuleStatement css = (CssRuleStatement) this.findNotNullChildByClass(CssRuleStatement.class);
        return css;
    }
}
