/*
 * Models an export clause as a plain AST wrapper whose specifiers are read back as a list, with
 * language visitors routed to visitExportClause.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExportClause;
import com.huawei.ace.language.psi.JavaScriptExportSpecifier;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExportClauseImpl extends ASTWrapperPsiElement implements JavaScriptExportClause {

    public JavaScriptExportClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitExportClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * Returns the specifiers that are direct children, in source order, skipping children of any
     * other type; a clause with no specifiers gives an empty list rather than null.
     */
    @Override
    @NotNull
    public List<JavaScriptExportSpecifier> getExportSpecifierList() {
        List<JavaScriptExportSpecifier> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExportSpecifier.class);
        return children;
    }
}
