/*
 * Wraps a parsed signed right shift expression node, sending language visitors to its dedicated
 * callback and exposing its operand expressions as a list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptSignedRightShiftExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSignedRightShiftExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptSignedRightShiftExpression {

    public JavaScriptSignedRightShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSignedRightShiftExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors outside the language fall back to the base expression class.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Expressions nested below the direct children are not included; with no expression child
        // the list is empty, not null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }

}
