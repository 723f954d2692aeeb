/*
 * Expression node on the common expression base whose visitor callback is
 * visitBitOrAssignExpression. Like its sibling expression nodes, it returns its direct expression
 * children as an ordered list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitOrAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitOrAssignExpressionImpl extends JavaScriptExpressionImpl
        implements JavaScriptBitOrAssignExpression {
    public JavaScriptBitOrAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Overrides the base expression's typed accept so that JavaScript visitors reach this
     * node-specific callback.
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitOrAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors of other types take the superclass path, which keeps platform visitors working.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Returns direct expression children in source order, so the left side comes before the
        // right when both are expression nodes; deeper descendants are reached only through their
        // own parents.
        @NotNull List<JavaScriptExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this,
                JavaScriptExpression.class);
        return result;
    }
}
