/*
 * Abstract PSI base for assignment-expression nodes: it cannot be built directly, so subclasses
 * supply the concrete element and inherit this visitor routing. The generic accept sends
 * JavaScriptVisitor instances to visitAssignmentExpression and hands any other visitor to
 * JavaScriptExpressionImpl.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignmentExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScriptAssignmentExpressionImpl
 */
public abstract class JavaScriptAssignmentExpressionImpl extends JavaScriptExpressionImpl
    implements JavaScriptAssignmentExpression {
    /**
     * JavaScriptAssignmentExpressionImpl
     *
     * @param node node
     */
    public JavaScriptAssignmentExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAssignmentExpression(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor)visitor);
        }
        else {
            // A visitor that is not a JavaScriptVisitor gets the superclass's generic handling
            // instead.
            super.accept(visitor);
        }
    }
}
