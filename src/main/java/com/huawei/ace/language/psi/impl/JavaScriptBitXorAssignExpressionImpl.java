/*
 * Wraps a bitwise XOR compound assignment node so that tools can read its operand expressions and
 * send visitors to the XOR-assign callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitXorAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitXorAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptBitXorAssignExpression {
    public JavaScriptBitXorAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitXorAssignExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors of this language see the specific callback. All others go to the parent's
        // generic accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Direct children come back in order. For a ^= b, with both sides parsed as expressions,
        // the list holds the left operand and then the right. It is empty rather than null if
        // there are none.
        List<JavaScriptExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return _list;
    }
}
