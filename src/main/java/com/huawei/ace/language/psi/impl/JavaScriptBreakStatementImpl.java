/*
 * Wraps a break statement node. It exposes no child accessors, only visitor dispatch to the
 * break-statement callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBreakStatementImpl extends ASTWrapperPsiElement implements JavaScriptBreakStatement {
    public JavaScriptBreakStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBreakStatement(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets this element serve this language's visitors and also generic
        // platform visitors, which go to the AST wrapper's accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }
}
