/*
 * Represents an async function declaration as a PSI element over its AST node, exposing the
 * function body and an optional parameter list. It extends ASTWrapperPsiElement directly rather
 * than JavaScriptExpressionImpl. Both getters search the node's direct children on each call, and
 * the generic accept routes JavaScriptVisitor instances to visitAsyncFunctionDeclaration before
 * falling back to the superclass.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAsyncFunctionDeclarationImpl
 */
public class JavaScriptAsyncFunctionDeclarationImpl extends ASTWrapperPsiElement
    implements JavaScriptAsyncFunctionDeclaration {
    /**
     * JavaScriptAsyncFunctionDeclarationImpl
     *
     * @param node node
     */
    public JavaScriptAsyncFunctionDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * This overload is reached from the generic accept below once the visitor is known to be a
     * JavaScriptVisitor.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAsyncFunctionDeclaration(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Get block statement
     *
     * @return block statement
     */
    @Override
    @NotNull
    public JavaScriptBlockStatement getBlockStatement() {
        // Returns the first direct block child; the @NotNull contract relies on every parsed node
        // having one.
        return findNotNullChildByClass(JavaScriptBlockStatement.class);
    }

    /**
     * Get formal parameter list
     *
     * @return formal parameter list
     */
    @Override
    @Nullable
    public JavaScriptFormalParameterList getFormalParameterList() {
        // Returns null when no parameter-list child is present, so callers must check before use.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}
