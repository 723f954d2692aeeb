/*
 * PSI element for a function declaration. It wraps the AST node, dispatches JavaScript visitors to
 * visitFunctionDeclaration and other visitors to the generic element visit, and gives access to
 * the function's body block and parameter list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptFunctionDeclarationImpl extends ASTWrapperPsiElement implements JavaScriptFunctionDeclaration {
    public JavaScriptFunctionDeclarationImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final JavaScriptVisitor visitor) {
        visitor.visitFunctionDeclaration(this);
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
     * The body block is treated as mandatory: callers never null-check it, so every parsed
     * declaration must hold a direct block statement child, and only the first is returned.
     */
    @NotNull
    @Override
    public JavaScriptBlockStatement getBlockStatement() {
        final JavaScriptBlockStatement r = findNotNullChildByClass(JavaScriptBlockStatement.class);
        return r;
    }

    /**
     * The parameter list is optional here and comes back null when the declaration has no direct
     * parameter-list child.
     */
    @Nullable
    @Override
    public JavaScriptParameterList getParameterList() {
        return findChildByClass(JavaScriptParameterList.class);
    }
}
