/*
 * Wraps a boolean literal node. It adds no accessors, so its value has to be read from the node's
 * text, and its only job is to send visitors to the boolean-literal callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBooleanLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBooleanLiteralImpl extends JavaScriptExpressionImpl implements JavaScriptBooleanLiteral {
    public JavaScriptBooleanLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBooleanLiteral(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors get the expression base class's generic accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }
}
