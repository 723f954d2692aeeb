/*
 * PSI node for a do-while loop. It wraps the parsed AST node, exposes the loop condition through a
 * non-null getter, and exposes the body statement through one nullable getter per statement kind.
 * JavaScript visitors are sent to visitDoWhileStatement. Every getter looks only at direct
 * children, so a statement or expression nested inside the body is never returned as a part of the
 * loop itself.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptDoWhileStatement;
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

/*
 * iteration-statement
 *     : DO statement WHILE '(' expression ')' ';'
 *     ;
 */
public class JavaScriptDoWhileStatementImpl extends ASTWrapperPsiElement implements JavaScriptDoWhileStatement {
    public JavaScriptDoWhileStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitDoWhileStatement(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: a JavaScriptVisitor receives the specific callback, and any other
        // visitor is handed to the base class.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * The body is one statement of some kind. Each getter from here on returns the first direct
     * child of its type or null, so find the body by testing them until one is non-null. For do {
     * x++; } while (c); this one returns the block.
     */
    @Nullable
    public JavaScriptBlockStatement getBlockStatement() {
        return findChildByClass(JavaScriptBlockStatement.class);
    }

    @Nullable
    public JavaScriptBreakStatement getBreakStatement() {
        return findChildByClass(JavaScriptBreakStatement.class);
    }

    @Nullable
    public JavaScriptBreakableStatement getBreakableStatement() {
        return findChildByClass(JavaScriptBreakableStatement.class);
    }

    @Nullable
    public JavaScriptContinueStatement getContinueStatement() {
        return findChildByClass(JavaScriptContinueStatement.class);
    }

    @Nullable
    public JavaScriptDebuggerStatement getDebuggerStatement() {
        return findChildByClass(JavaScriptDebuggerStatement.class);
    }

    @Nullable
    public JavaScriptEmptyStatement getEmptyStatement() {
        return findChildByClass(JavaScriptEmptyStatement.class);
    }

    @NotNull
    public JavaScriptExpression getExpression() {
        // The condition sits directly under the loop node, while expressions in the body are
        // children of their own statement node. For do { x++; } while (x < 3); this returns x < 3.
        // The non-null lookup assumes the parser always builds the condition.
        return findNotNullChildByClass(JavaScriptExpression.class);
    }

    @Nullable
    public JavaScriptExpressionStatement getExpressionStatement() {
        // A bare expression used as the body comes back wrapped in this statement node, not
        // through getExpression.
        return findChildByClass(JavaScriptExpressionStatement.class);
    }

    @Nullable
    public JavaScriptIfStatement getIfStatement() {
        return findChildByClass(JavaScriptIfStatement.class);
    }

    /**
     * A labelled body keeps its label and inner statement inside this node, so the other getters
     * do not also report that inner statement.
     */
    @Nullable
    public JavaScriptLabelledStatement getLabelledStatement() {
        return findChildByClass(JavaScriptLabelledStatement.class);
    }

    @Nullable
    public JavaScriptReturnStatement getReturnStatement() {
        return findChildByClass(JavaScriptReturnStatement.class);
    }

    @Nullable
    public JavaScriptThrowStatement getThrowStatement() {
        return findChildByClass(JavaScriptThrowStatement.class);
    }

    @Nullable
    public JavaScriptTryStatement getTryStatement() {
        return findChildByClass(JavaScriptTryStatement.class);
    }

    @Nullable
    public JavaScriptVariableStatement getVariableStatement() {
        return findChildByClass(JavaScriptVariableStatement.class);
    }

    @Nullable
    public JavaScriptWithStatement getWithStatement() {
        return findChildByClass(JavaScriptWithStatement.class);
    }
}
