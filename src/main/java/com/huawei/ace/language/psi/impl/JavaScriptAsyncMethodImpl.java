/*
 * Represents an async method as a PSI element over its AST node, exposing the method body and an
 * optional parameter list. It extends ASTWrapperPsiElement directly, like the declaration forms.
 * The getters query the node's current direct children on each call. The generic accept forwards
 * JavaScriptVisitor instances to visitAsyncMethod and leaves other visitors to the superclass.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncMethod;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAsyncMethodImpl
 */
public class JavaScriptAsyncMethodImpl extends ASTWrapperPsiElement implements JavaScriptAsyncMethod {
    /**
     * JavaScriptAsyncMethodImpl
     *
     * @param node node
     */
    public JavaScriptAsyncMethodImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * This overload is reached from the generic accept below once the visitor is known to be a
     * JavaScriptVisitor.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAsyncMethod(this);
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
        // Returns the first direct block child; the @NotNull result relies on each parsed node
        // having one.
        return findNotNullChildByClass(JavaScriptBlockStatement.class);
    }

    /**
     * Get FormalParameterList
     *
     * @return FormalParameterList
     */
    @Override
    @Nullable
    public JavaScriptFormalParameterList getFormalParameterList() {
        // Returns null when no parameter-list child is present, so callers must check before use.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}
