/*
 * Wraps a parsed syntax node that offers no child accessors; its only behaviour is sending
 * visitors to visitEmptyStatement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptEmptyStatementImpl extends ASTWrapperPsiElement implements JavaScriptEmptyStatement {

    public JavaScriptEmptyStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitEmptyStatement(this);
    }

    /**
     * Language visitors get visitEmptyStatement, and any other PsiElementVisitor falls through to
     * the inherited accept, so both kinds can walk the tree.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

}
