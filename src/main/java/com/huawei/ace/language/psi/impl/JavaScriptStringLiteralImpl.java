/*
 * Wraps a string-literal node as an expression PSI element with no accessors of its own. Its only
 * behaviour is visitor dispatch: a JavaScriptVisitor reaches visitStringLiteral and other visitors
 * go to JavaScriptExpressionImpl.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptStringLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptStringLiteralImpl extends JavaScriptExpressionImpl implements JavaScriptStringLiteral {
    public JavaScriptStringLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitStringLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The type test is needed because the platform calls this overload; without it a
        // JavaScriptVisitor would only get the base class's handling.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }
}
