/*
 * Models an exponentiation expression as an expression element whose operands are read as a list
 * of direct child expressions, with language visitors routed to visitExponentiationExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExponentiationExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExponentiationExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptExponentiationExpression {

    public JavaScriptExponentiationExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitExponentiationExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * Operands come back in source order with the operator token filtered out; a nested expression
     * counts as one entry, so children a, the operator and a nested node n give [a, n].
     */
    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        List<JavaScriptExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return children;
    }
}
