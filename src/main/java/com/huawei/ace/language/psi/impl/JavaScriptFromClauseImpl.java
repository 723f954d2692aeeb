/*
 * PSI element for a from clause. It wraps the AST node, routes JavaScript visitors to
 * visitFromClause and other visitors to the generic element visit, and exposes the clause's import
 * specifier child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptFromClause;
import com.huawei.ace.language.psi.JavaScriptImportSpecifier;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptFromClauseImpl extends ASTWrapperPsiElement implements JavaScriptFromClause {
    public JavaScriptFromClauseImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final JavaScriptVisitor visitor) {
        visitor.visitFromClause(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Non-null by contract, so callers do no null check. It takes the first direct import
     * specifier child and relies on the parse tree always having one under this node.
     */
    @NotNull
    @Override
    public JavaScriptImportSpecifier getImportSpecifier() {
        final JavaScriptImportSpecifier r = findNotNullChildByClass(JavaScriptImportSpecifier.class);
        return r;
    }
}
