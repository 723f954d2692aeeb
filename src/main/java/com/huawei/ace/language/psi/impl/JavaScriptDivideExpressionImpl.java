/*
 * PSI node for a binary division that offers its operands as a list and routes JavaScript visitors
 * to visitDivideExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDivideExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * MultiplicativeExpression '/' UnaryExpression
 */
public class JavaScriptDivideExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptDivideExpression {
    public JavaScriptDivideExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitDivideExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Only direct children are listed, in source order. Built from the left-recursive rule
        // above, a / b / c gives the outer node two entries: the inner a / b node and c. To reach
        // a, descend into element 0.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}
