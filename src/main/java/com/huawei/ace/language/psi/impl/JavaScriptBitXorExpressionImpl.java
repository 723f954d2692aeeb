/*
 * Wraps a bitwise XOR expression node, giving visitors a dedicated callback and giving callers its
 * operand expressions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBitXorExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBitXorExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptBitXorExpression {
    public JavaScriptBitXorExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBitXorExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dispatch depends on the visitor's runtime type: language visitors get the XOR callback,
        // and platform visitors get the inherited behaviour.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Reads the direct expression children on every call instead of caching them, so the
        // result matches the current tree. No matches gives an empty list.
        List<JavaScriptExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return _list;
    }
}
