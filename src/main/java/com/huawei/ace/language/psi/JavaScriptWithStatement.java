/*
 * PSI statement node with a required expression and a child statement reached through one nullable
 * accessor per statement kind. A caller finds the child by checking those accessors for a non-null
 * result, and only getExpression is declared never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptWithStatement extends PsiElement {

    @Nullable
    JavaScriptBlockStatement getBlockStatement();

    @Nullable
    JavaScriptBreakStatement getBreakStatement();

    @Nullable
    JavaScriptBreakableStatement getBreakableStatement();

    @Nullable
    JavaScriptContinueStatement getContinueStatement();

    @Nullable
    JavaScriptDebuggerStatement getDebuggerStatement();

    @Nullable
    JavaScriptEmptyStatement getEmptyStatement();

    @NotNull
    JavaScriptExpression getExpression();

    @Nullable
    JavaScriptExpressionStatement getExpressionStatement();

    @Nullable
    JavaScriptIfStatement getIfStatement();

    @Nullable
    JavaScriptLabelledStatement getLabelledStatement();

    @Nullable
    JavaScriptReturnStatement getReturnStatement();

    @Nullable
    JavaScriptThrowStatement getThrowStatement();

    @Nullable
    JavaScriptTryStatement getTryStatement();

    @Nullable
    JavaScriptVariableStatement getVariableStatement();

    /**
     * This accessor returns the same interface type, so nodes of this kind can nest inside one
     * another.
     */
    @Nullable
    JavaScriptWithStatement getWithStatement();

}
