/*
 * Represents a multiply-assign expression node built on the shared expression implementation. It
 * exposes its operand expressions as a list of direct children, and a JavaScriptVisitor is
 * dispatched to visitMultiplyAssignExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptMultiplyAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptMultiplyAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptMultiplyAssignExpression {

    public JavaScriptMultiplyAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitMultiplyAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            // Routing through the typed overload keeps one place that names the visit method.
            accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // The list keeps tree order, so a caller can take the first entry as the leftmost direct
        // expression child. Deeper descendants are not listed.
        List expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return expressions;
    }
}
