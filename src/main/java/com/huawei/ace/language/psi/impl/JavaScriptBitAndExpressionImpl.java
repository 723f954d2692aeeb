/*
 * Expression node on the common expression base for a bitwise-AND node: visitors are routed to
 * visitBitAndExpression, and the operand expressions are exposed as an ordered list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitAndExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitAndExpressionImpl extends JavaScriptExpressionImpl
        implements JavaScriptBitAndExpression {
    public JavaScriptBitAndExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Replaces the base class's typed dispatch so that JavaScript visitors see this node through
     * its own callback.
     */
    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitAndExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic visitors are passed up to the expression base class instead of the typed
        // callback.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Direct children only, in order: a nested operand expression appears as one element, and
        // the list is empty rather than null when no expression child is present.
        @NotNull List<JavaScriptExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this,
                JavaScriptExpression.class);
        return result;
    }
}
