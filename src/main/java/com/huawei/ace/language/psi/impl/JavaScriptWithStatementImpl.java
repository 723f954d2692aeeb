/*
 * Represents a parsed with-statement node as a PSI element on top of the platform's AST wrapper,
 * with no fields of its own. The pair of accept methods forms a double dispatch: platform code
 * calls the PsiElementVisitor overload, which forwards to visitWithStatement only when the visitor
 * is a JavaScriptVisitor. Every getter reads the wrapped node's direct children on each call and
 * returns the first child of the requested interface type. One expression child must be present;
 * the statement-kind getters return null when no child of that kind exists.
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

public class JavaScriptWithStatementImpl extends ASTWrapperPsiElement implements JavaScriptWithStatement {
    public JavaScriptWithStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Called directly by code that already holds a JavaScriptVisitor, or by the overload below
     * after its type check.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitWithStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A plain PsiElementVisitor has no visitWithStatement to call, so it is handed to the
        // superclass, which performs the generic element visit.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptBlockStatement getBlockStatement() {
        // Returns null when the node has no direct JavaScriptBlockStatement child; grandchildren
        // are never searched.
        return this.findChildByClass(JavaScriptBlockStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptBreakStatement getBreakStatement() {
        return this.findChildByClass(JavaScriptBreakStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptBreakableStatement getBreakableStatement() {
        return this.findChildByClass(JavaScriptBreakableStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptContinueStatement getContinueStatement() {
        return this.findChildByClass(JavaScriptContinueStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptDebuggerStatement getDebuggerStatement() {
        return this.findChildByClass(JavaScriptDebuggerStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptEmptyStatement getEmptyStatement() {
        return this.findChildByClass(JavaScriptEmptyStatement.class);
    }

    @Override
    @NotNull
    public JavaScriptExpression getExpression() {
        // The required expression child is looked up with findNotNullChildByClass, so a tree
        // without one shows up as an error at this call rather than as a null further on.
        JavaScriptExpression expression = this.findNotNullChildByClass(JavaScriptExpression.class);
        return expression;
    }

    @Override
    @Nullable
    public JavaScriptExpressionStatement getExpressionStatement() {
        return this.findChildByClass(JavaScriptExpressionStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptIfStatement getIfStatement() {
        return this.findChildByClass(JavaScriptIfStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptLabelledStatement getLabelledStatement() {
        return this.findChildByClass(JavaScriptLabelledStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptReturnStatement getReturnStatement() {
        return this.findChildByClass(JavaScriptReturnStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptThrowStatement getThrowStatement() {
        return this.findChildByClass(JavaScriptThrowStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptTryStatement getTryStatement() {
        return this.findChildByClass(JavaScriptTryStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptVariableStatement getVariableStatement() {
        return this.findChildByClass(JavaScriptVariableStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptWithStatement getWithStatement() {
        // Looks for a with-statement among the direct children, which is always a different node
        // from this one, because the search starts at the first child and not at the element
        // itself.
        return this.findChildByClass(JavaScriptWithStatement.class);
    }
}
