/*
 * Represents an async function used as an expression, so it inherits JavaScriptExpressionImpl
 * behaviour while exposing the body block and an optional parameter list. Each getter searches the
 * node's direct children when called rather than caching a result. Visitors enter through the
 * generic accept, which sends JavaScriptVisitor instances to visitAsyncFunctionExpression and all
 * others to the superclass.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncFunctionExpression;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAsyncFunctionExpressionImpl
 */
public class JavaScriptAsyncFunctionExpressionImpl extends JavaScriptExpressionImpl
    implements JavaScriptAsyncFunctionExpression {
    /**
     * JavaScriptAsyncFunctionExpressionImpl
     *
     * @param node node
     */
    public JavaScriptAsyncFunctionExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAsyncFunctionExpression(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            // The cast cannot fail after the instanceof check, and it picks the overload that
            // calls the language-specific visit method.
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
        // Looks only among direct children; the @NotNull return assumes the parser always gives
        // this node a block.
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
        // Returns the first direct parameter-list child, or null when none is present.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}
