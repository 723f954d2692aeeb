/*
 * Wraps a try statement's AST node. It sends visitors to visitTryStatement and exposes the
 * protected block as a required child, with the catch and finally blocks as optional children that
 * are searched for again on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptCatchBlock;
import com.huawei.ace.language.psi.JavaScriptFinallyBlock;
import com.huawei.ace.language.psi.JavaScriptTryStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptTryStatementImpl extends ASTWrapperPsiElement implements JavaScriptTryStatement {
    public JavaScriptTryStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitTryStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors fall through to the base wrapper's handling.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public JavaScriptBlockStatement getBlockStatement() {
        JavaScriptBlockStatement blockStatement = this.findNotNullChildByClass(JavaScriptBlockStatement.class);
        return blockStatement;
    }

    @Override
    @Nullable
    public JavaScriptCatchBlock getCatchBlock() {
        return this.findChildByClass(JavaScriptCatchBlock.class);
    }

    @Override
    @Nullable
    public JavaScriptFinallyBlock getFinallyBlock() {
        return this.findChildByClass(JavaScriptFinallyBlock.class);
    }
}
