/*
 * Wraps a parsed signed right shift assignment expression node, dispatching language visitors to
 * its dedicated callback and listing its operand expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptSignedRightShiftAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSignedRightShiftAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptSignedRightShiftAssignExpression {

    public JavaScriptSignedRightShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSignedRightShiftAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors go to the base expression class instead.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Collects only direct expression children, in tree order; two such children give a list
        // of two, and none gives an empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }

}
