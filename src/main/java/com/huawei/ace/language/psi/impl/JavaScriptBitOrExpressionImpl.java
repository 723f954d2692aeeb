/*
 * Wraps a bitwise OR node of the syntax tree so that tools can read its operands and send visitors
 * to it.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitOrExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitOrExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptBitOrExpression {
    public JavaScriptBitOrExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitOrExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors of this language get the OR-specific callback. Any other visitor falls back to
        // the parent's generic element handling.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Collects only the direct children that are expressions, in source order. The list is
        // empty, not null, when there are none.
        List<JavaScriptExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return _list;
    }
}
