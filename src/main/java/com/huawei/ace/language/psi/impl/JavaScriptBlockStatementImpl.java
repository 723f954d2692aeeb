/*
 * Wraps a block statement node. Unlike the expression classes, it derives from the plain AST
 * wrapper, so its fallback accept comes from that base class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptStatementList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptBlockStatementImpl extends ASTWrapperPsiElement implements JavaScriptBlockStatement {
    public JavaScriptBlockStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBlockStatement(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not language visitors go to the wrapper's generic accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public JavaScriptStatementList getStatementList() {
        // Returns the first direct child of the statement-list type, or null when the block has
        // none, so callers must handle null.
        return findChildByClass(JavaScriptStatementList.class);
    }
}
