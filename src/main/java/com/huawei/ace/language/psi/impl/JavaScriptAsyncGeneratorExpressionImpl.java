/*
 * Represents an async generator written as an expression, inheriting JavaScriptExpressionImpl
 * behaviour and exposing the body block and an optional parameter list. Neither getter caches
 * anything; each searches the node's direct children when called. The generic accept sends
 * JavaScriptVisitor instances to visitAsyncGeneratorExpression and any other visitor to the
 * superclass, so language-aware visitors see the specific node kind.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncGeneratorExpression;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAsyncGeneratorExpressionImpl
 */
public class JavaScriptAsyncGeneratorExpressionImpl extends JavaScriptExpressionImpl
    implements JavaScriptAsyncGeneratorExpression {
    /**
     * JavaScriptAsyncGeneratorExpressionImpl
     *
     * @param node node
     */
    public JavaScriptAsyncGeneratorExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAsyncGeneratorExpression(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            // After the instanceof check this cast always succeeds, and it selects the overload
            // that calls visitAsyncGeneratorExpression.
            accept((JavaScriptVisitor)visitor);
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
        // Only direct children are searched; the @NotNull contract assumes every parsed node
        // carries a block.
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
        // Returns the first direct parameter-list child, or null when none exists.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}
