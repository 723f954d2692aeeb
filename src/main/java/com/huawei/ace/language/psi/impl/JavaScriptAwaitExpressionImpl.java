/*
 * Represents an await expression as a PSI element and gives access to its single operand
 * expression. The generic accept routes JavaScriptVisitor instances to visitAwaitExpression and
 * any other visitor to JavaScriptExpressionImpl. The operand is looked up among the node's direct
 * children on each call, not stored.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAwaitExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAwaitExpressionImpl
 */
public class JavaScriptAwaitExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptAwaitExpression {
    /**
     * JavaScriptAwaitExpressionImpl
     *
     * @param node node
     */
    public JavaScriptAwaitExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAwaitExpression(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            // The instanceof check ensures this cast succeeds; the cast picks the overload that
            // calls visitAwaitExpression.
            accept((JavaScriptVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Get expression
     *
     * @return expression
     */
    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Returns the first direct JavaScriptExpression child, or null when the node has no such
        // child.
        return findChildByClass(JavaScriptExpression.class);
    }
}
