/*
 * Wraps a parsed assignment node as a PSI element so IDE code can visit it and read its operand
 * expressions. The generic accept forwards JavaScriptVisitor instances to visitAssignExpression
 * and leaves other visitors to the superclass. getExpressionList reads operands from the node's
 * current children on each call, so the class keeps no state of its own.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScriptAssignExpressionImpl
 */
public class JavaScriptAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptAssignExpression {
    /**
     * JavaScriptAssignExpressionImpl
     *
     * @param node node
     */
    public JavaScriptAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAssignExpression(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            // The instanceof check above ensures this cast succeeds, and the cast selects the
            // JavaScriptVisitor overload so the language-specific visit runs.
            accept((JavaScriptVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Get expression list
     *
     * @return expression list
     */
    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Collects only direct children that are JavaScriptExpression, in source order; nested
        // expressions deeper in the tree are skipped, and the list is empty when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}
