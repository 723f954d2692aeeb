/*
 * Wraps a strict-not-equal expression node as a PSI element on the shared JavaScriptExpressionImpl
 * base. Dispatch sends a JavaScriptVisitor to visitStrictNotEqualExpression and leaves other
 * visitors to the base class. The operands are not stored; they are looked up among the node's
 * direct children each time they are asked for.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptStrictNotEqualExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptStrictNotEqualExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptStrictNotEqualExpression {
    public JavaScriptStrictNotEqualExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitStrictNotEqualExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Children that are not JavaScriptExpression instances are skipped; the rest come back
        // first to last, and an empty list, not null, is returned when none are present.
        List<JavaScriptExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return children;
    }
}
