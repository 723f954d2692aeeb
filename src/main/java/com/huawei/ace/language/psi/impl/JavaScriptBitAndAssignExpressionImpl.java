/*
 * Expression node built on the common expression base that narrows visitor dispatch to
 * visitBitAndAssignExpression and exposes its child expressions as an ordered list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitAndAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitAndAssignExpressionImpl extends JavaScriptExpressionImpl
        implements JavaScriptBitAndAssignExpression {
    public JavaScriptBitAndAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Overrides the base expression's typed accept so that a JavaScriptVisitor reaches this node's
     * own callback instead of the base one.
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitAndAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Collects direct expression children in source order, so index 0 is the left side and
        // index 1 the right when both are expression nodes; a nested expression counts as a single
        // element, and its operands are not flattened.
        @NotNull List<JavaScriptExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this,
                JavaScriptExpression.class);
        return result;
    }
}
