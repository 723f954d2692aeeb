/*
 * Models an equality expression as an expression element whose operands are read back as a list of
 * child expressions, with language visitors routed to visitEqualExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptEqualExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptEqualExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptEqualExpression {

    public JavaScriptEqualExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitEqualExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * Takes direct expression children in source order and skips operator tokens, so children a,
     * the operator and b give [a, b]; a missing operand gives a shorter list, never null.
     */
    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        List<JavaScriptExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return children;
    }
}
