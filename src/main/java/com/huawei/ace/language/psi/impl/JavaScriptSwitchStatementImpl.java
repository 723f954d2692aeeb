/*
 * Wraps a switch statement's AST node as a PSI element. Visitors are dispatched by their type, and
 * the discriminant expression and the case block are looked up among the direct children on each
 * call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptCaseBlock;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptSwitchStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSwitchStatementImpl extends ASTWrapperPsiElement implements JavaScriptSwitchStatement {
    public JavaScriptSwitchStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSwitchStatement(this);
    }

    /**
     * A JavaScriptVisitor reaches visitSwitchStatement; any other visitor falls back to the
     * generic element handling of the base wrapper.
     */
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
    public JavaScriptCaseBlock getCaseBlock() {
        JavaScriptCaseBlock caseBlock = this.findNotNullChildByClass(JavaScriptCaseBlock.class);
        return caseBlock;
    }

    @Override
    @NotNull
    public JavaScriptExpression getExpression() {
        JavaScriptExpression expression = this.findNotNullChildByClass(JavaScriptExpression.class);
        return expression;
    }
}
