/*
 * PSI element for a for-in loop node. It wraps the AST node and exposes typed getters that look up
 * direct child elements of each statement kind, plus the loop's expression. Visitors reach it
 * through the two accept overloads: a JavaScript visitor is sent to visitForInStatement, and any
 * other visitor falls back to the generic element visit. No state is kept beyond the wrapped node,
 * so every getter searches the children again on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptForInStatement;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptLabelledStatement;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptThrowStatement;
import com.huawei.ace.language.psi.JavaScriptTryStatement;
import com.huawei.ace.language.psi.JavaScriptVariableStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptWithStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptForInStatementImpl extends ASTWrapperPsiElement implements JavaScriptForInStatement {
    /**
     * Takes the AST node for the loop; every child lookup below reads the PSI children of this
     * node.
     */
    public JavaScriptForInStatementImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final JavaScriptVisitor visitor) {
        visitor.visitForInStatement(this);
    }

    /**
     * Double dispatch: a JavaScriptVisitor gets the for-in specific callback, while any other
     * PsiElementVisitor is handed to the superclass, which visits this as a plain element.
     */
    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Each nullable getter returns the first direct child of the named class, or null when the
     * loop has no child of that kind; deeper descendants are not searched.
     */
    @Nullable
    @Override
    public JavaScriptBlockStatement getBlockStatement() {
        return findChildByClass(JavaScriptBlockStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptBreakStatement getBreakStatement() {
        return findChildByClass(JavaScriptBreakStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptBreakableStatement getBreakableStatement() {
        return findChildByClass(JavaScriptBreakableStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptContinueStatement getContinueStatement() {
        return findChildByClass(JavaScriptContinueStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptDebuggerStatement getDebuggerStatement() {
        return findChildByClass(JavaScriptDebuggerStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptEmptyStatement getEmptyStatement() {
        return findChildByClass(JavaScriptEmptyStatement.class);
    }

    /**
     * Marked non-null, so callers skip null checks. It relies on every parsed for-in node holding
     * at least one direct expression child, and if there are several, only the first in source
     * order is returned.
     */
    @NotNull
    @Override
    public JavaScriptExpression getExpression() {
        final JavaScriptExpression r = findNotNullChildByClass(JavaScriptExpression.class);
        return r;
    }

    @Nullable
    @Override
    public JavaScriptExpressionStatement getExpressionStatement() {
        return findChildByClass(JavaScriptExpressionStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptIfStatement getIfStatement() {
        return findChildByClass(JavaScriptIfStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptLabelledStatement getLabelledStatement() {
        return findChildByClass(JavaScriptLabelledStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptReturnStatement getReturnStatement() {
        return findChildByClass(JavaScriptReturnStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptThrowStatement getThrowStatement() {
        return findChildByClass(JavaScriptThrowStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptTryStatement getTryStatement() {
        return findChildByClass(JavaScriptTryStatement.class);
    }

    /**
     * Returns a single variable statement, unlike the list getter on the plain for loop; a second
     * variable statement among the children would not be reachable through this method.
     */
    @Nullable
    @Override
    public JavaScriptVariableStatement getVariableStatement() {
        return findChildByClass(JavaScriptVariableStatement.class);
    }

    @Nullable
    @Override
    public JavaScriptWithStatement getWithStatement() {
        return findChildByClass(JavaScriptWithStatement.class);
    }
}
