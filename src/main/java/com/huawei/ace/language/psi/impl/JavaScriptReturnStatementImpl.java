/*
 * Wraps a parsed return statement node as a PSI element, routing language visitors to their
 * return-statement callback and exposing the returned expression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptReturnStatementImpl extends ASTWrapperPsiElement implements JavaScriptReturnStatement {

    public JavaScriptReturnStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitReturnStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors fall back to the generic handling of the base class.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Gives the first direct expression child, or null when the statement has no expression
        // child, as with a bare return;.
        return findChildByClass(JavaScriptExpression.class);
    }

}
