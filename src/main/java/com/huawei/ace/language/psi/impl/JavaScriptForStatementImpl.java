/*
 * PSI element for a classic for loop. It wraps the AST node and exposes typed getters over its
 * direct children. Visitors dispatch through accept, which sends JavaScript visitors to
 * visitForStatement and leaves other visitors to the generic element visit. Most getters return a
 * single optional child, but expressions and variable statements come back as ordered lists.
 * Nothing is cached, so each call rescans the children.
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
import com.huawei.ace.language.psi.JavaScriptForStatement;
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
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptForStatementImpl extends ASTWrapperPsiElement implements JavaScriptForStatement {
    /**
     * Only stores the node; the PSI children read by the getters below come from it.
     */
    public JavaScriptForStatementImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final JavaScriptVisitor visitor) {
        visitor.visitForStatement(this);
    }

    /**
     * A JavaScriptVisitor gets visitForStatement; any other visitor goes to the superclass, which
     * visits this as a plain PSI element.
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
     * Returns the first direct child of this class, or null if there is none; if several children
     * share the same kind, the later ones are unreachable through this getter.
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
     * Collects every direct expression child in source order and returns an empty list, not null,
     * when there are none. For example, with three expression children the list holds three
     * entries, with the earliest first.
     */
    @NotNull
    @Override
    public List<JavaScriptExpression> getExpressionList() {
        final List<JavaScriptExpression> r = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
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
     * Same lookup for variable statements: every direct child of that type in order, or an empty
     * list when there is none. Statements nested inside the loop body are not included, because
     * only immediate children are scanned.
     */
    @NotNull
    @Override
    public List<JavaScriptVariableStatement> getVariableStatementList() {
        final List<JavaScriptVariableStatement> r = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptVariableStatement.class);
        return r;
    }

    @Nullable
    @Override
    public JavaScriptWithStatement getWithStatement() {
        return findChildByClass(JavaScriptWithStatement.class);
    }
}
