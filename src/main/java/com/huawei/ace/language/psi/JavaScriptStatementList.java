/*
 * PSI element grouping a run of statements and exposing one typed accessor per statement or
 * declaration kind. Each accessor returns a list that is never null and holds only the children of
 * its own kind. The separate lists do not record how statements of different kinds interleave, so
 * code that needs their relative order must look at the element's children rather than combine
 * these lists.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptStatementList extends PsiElement {

    /**
     * Async functions and async generators each have their own list, apart from
     * getFunctionDeclarationList.
     */
    @NotNull
    List<JavaScriptAsyncFunctionDeclaration> getAsyncFunctionDeclarationList();

    @NotNull
    List<JavaScriptAsyncGeneratorDeclaration> getAsyncGeneratorDeclarationList();

    @NotNull
    List<JavaScriptBlockStatement> getBlockStatementList();

    @NotNull
    List<JavaScriptBreakStatement> getBreakStatementList();

    @NotNull
    List<JavaScriptBreakableStatement> getBreakableStatementList();

    /**
     * Class declarations sit beside the statement kinds here, and each has its own list.
     */
    @NotNull
    List<JavaScriptClassDeclaration> getClassDeclarationList();

    @NotNull
    List<JavaScriptContinueStatement> getContinueStatementList();

    @NotNull
    List<JavaScriptDebuggerStatement> getDebuggerStatementList();

    @NotNull
    List<JavaScriptEmptyStatement> getEmptyStatementList();

    @NotNull
    List<JavaScriptExpressionStatement> getExpressionStatementList();

    @NotNull
    List<JavaScriptFunctionDeclaration> getFunctionDeclarationList();

    @NotNull
    List<JavaScriptIfStatement> getIfStatementList();

    @NotNull
    List<JavaScriptLabelledStatement> getLabelledStatementList();

    @NotNull
    List<JavaScriptReturnStatement> getReturnStatementList();

    @NotNull
    List<JavaScriptThrowStatement> getThrowStatementList();

    @NotNull
    List<JavaScriptTryStatement> getTryStatementList();

    @NotNull
    List<JavaScriptVariableStatement> getVariableStatementList();

    @NotNull
    List<JavaScriptWithStatement> getWithStatementList();

}
