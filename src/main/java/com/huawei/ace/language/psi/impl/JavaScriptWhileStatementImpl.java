/*
 * Represents a parsed while-statement node as a PSI element built on the platform's AST wrapper.
 * Visitors go through a two-step accept, so visitors that know this language reach
 * visitWhileStatement and all others get the generic element handling. Each getter looks only at
 * the node's direct children and returns the first one of the requested type. Nothing is stored in
 * fields, so every call reads the current tree. The expression child is required, and each
 * statement-kind getter returns null when the node holds no child of that kind.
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
import com.huawei.ace.language.psi.JavaScriptWhileStatement;
import com.huawei.ace.language.psi.JavaScriptWithStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptWhileStatementImpl extends ASTWrapperPsiElement implements JavaScriptWhileStatement {
    /**
     * Holds no state of its own; all data is read from the wrapped node.
     */
    public JavaScriptWhileStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * This is the language-specific half of the double dispatch; callers that hold only a
     * PsiElementVisitor reach it through the overload below.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitWhileStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check picks the callback: a JavaScriptVisitor receives
        // visitWhileStatement, and any other visitor, such as a generic platform walker, falls
        // through to ASTWrapperPsiElement's default visit.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptBlockStatement getBlockStatement() {
        // Like the other nullable getters, it matches direct children by runtime type and returns
        // the first hit, so a block nested deeper in the tree is never returned here.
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
        // findNotNullChildByClass treats a missing expression child as an error instead of
        // returning null, and that is what backs the NotNull contract callers rely on.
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
        return this.findChildByClass(JavaScriptWithStatement.class);
    }
}
