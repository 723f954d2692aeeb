/*
 * Wraps a variable statement node whose one required part is its declaration list. It dispatches
 * visitors by type like the other wrappers.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptVariableDeclarationList;
import com.huawei.ace.language.psi.JavaScriptVariableStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptVariableStatementImpl extends ASTWrapperPsiElement implements JavaScriptVariableStatement {
    public JavaScriptVariableStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitVariableStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors fall through to the superclass, so generic tree walks still see
        // this node.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public JavaScriptVariableDeclarationList getVariableDeclarationList() {
        // Unlike the nullable getters elsewhere, this lookup treats a missing declaration list as
        // an error instead of returning null. Callers need no null check, but a malformed tree
        // fails here.
        return findNotNullChildByClass(JavaScriptVariableDeclarationList.class);
    }
}
