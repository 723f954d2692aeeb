/*
 * Wraps a call expression node. It exposes the called expression and its optional argument list,
 * and it sends visitors to the call callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArgumentList;
import com.huawei.ace.language.psi.JavaScriptCallExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCallExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptCallExpression {
    public JavaScriptCallExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitCallExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors receive the inherited expression handling.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public JavaScriptArgumentList getArgumentList() {
        // Returns null when there is no argument-list child, so callers must check before reading
        // arguments.
        return findChildByClass(JavaScriptArgumentList.class);
    }

    @NotNull
    public JavaScriptExpression getExpression() {
        // Takes the first direct expression child. Because it uses the not-null lookup, it fails
        // instead of returning null when there is no such child.
        JavaScriptExpression _result = findNotNullChildByClass(JavaScriptExpression.class);
        return _result;
    }
}
