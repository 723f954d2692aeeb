/*
 * Models an exponentiation-assignment expression as an expression element, exposing its operands
 * as a list of direct child expressions and routing language visitors to
 * visitExponentiationAssignExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExponentiationAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExponentiationAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptExponentiationAssignExpression {

    public JavaScriptExponentiationAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitExponentiationAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * Target and value come back in source order, so when both are present index 0 is the left
     * side and index 1 the right; children x, the operator token and y give [x, y], and each call
     * rescans.
     */
    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        List<JavaScriptExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return children;
    }
}
