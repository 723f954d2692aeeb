/*
 * Exposes the statement held by an else branch through one nullable getter per statement form,
 * each a lookup among the node's direct children by PSI class. Visitors are routed to
 * visitElsePart in the same two-step way as the other elements in this package.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptElsePart;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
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

public class JavaScriptElsePartImpl extends ASTWrapperPsiElement implements JavaScriptElsePart {

    public JavaScriptElsePartImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Called from the generic accept below once the visitor is known to be a language visitor.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitElsePart(this);
    }

    /**
     * A visitor that is not a JavaScriptVisitor skips visitElsePart and gets the inherited
     * behaviour instead.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    /**
     * findChildByClass returns the first direct child that is an instance of the class, or null
     * when there is none; grandchildren are not searched, so a block's inner statements are not
     * returned here.
     */
    @Override
    @Nullable
    public JavaScriptBlockStatement getBlockStatement() {
        return findChildByClass(JavaScriptBlockStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptBreakStatement getBreakStatement() {
        return findChildByClass(JavaScriptBreakStatement.class);
    }

    /**
     * Each getter looks up its child independently, so callers that test them in turn must handle
     * every one returning null, as when the else branch has no recognised statement child.
     */
    @Override
    @Nullable
    public JavaScriptBreakableStatement getBreakableStatement() {
        return findChildByClass(JavaScriptBreakableStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptContinueStatement getContinueStatement() {
        return findChildByClass(JavaScriptContinueStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptDebuggerStatement getDebuggerStatement() {
        return findChildByClass(JavaScriptDebuggerStatement.class);
    }

    /**
     * An empty statement is still its own child node, so it is returned here rather than leaving
     * every getter null.
     */
    @Override
    @Nullable
    public JavaScriptEmptyStatement getEmptyStatement() {
        return findChildByClass(JavaScriptEmptyStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptExpressionStatement getExpressionStatement() {
        return findChildByClass(JavaScriptExpressionStatement.class);
    }

    /**
     * A non-null result means the branch directly holds another if statement, as in an else-if
     * chain.
     */
    @Override
    @Nullable
    public JavaScriptIfStatement getIfStatement() {
        return findChildByClass(JavaScriptIfStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptLabelledStatement getLabelledStatement() {
        return findChildByClass(JavaScriptLabelledStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptReturnStatement getReturnStatement() {
        return findChildByClass(JavaScriptReturnStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptThrowStatement getThrowStatement() {
        return findChildByClass(JavaScriptThrowStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptTryStatement getTryStatement() {
        return findChildByClass(JavaScriptTryStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptVariableStatement getVariableStatement() {
        return findChildByClass(JavaScriptVariableStatement.class);
    }

    /**
     * Like the others, this runs a fresh child scan on each call and caches nothing.
     */
    @Override
    @Nullable
    public JavaScriptWithStatement getWithStatement() {
        return findChildByClass(JavaScriptWithStatement.class);
    }

}
