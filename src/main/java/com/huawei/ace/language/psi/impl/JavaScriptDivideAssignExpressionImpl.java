/*
 * PSI node for a divide-assignment such as a /= b. It exposes both operands as one list and routes
 * JavaScript visitors to visitDivideAssignExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDivideAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
 * Expression '/=' Expression
 */
public class JavaScriptDivideAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptDivideAssignExpression {
    public JavaScriptDivideAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitDivideAssignExpression(this);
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
        // Collects only direct Expression children in source order, so index 0 is the target and
        // index 1 the divisor. For a /= b / c the list holds a and the whole b / c node, not three
        // entries.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}
