/*
 * Gives the PSI tree a typed view of a method definition node by wrapping the parser's AST node
 * and exposing its async marker, formal parameter list and block body, each looked up among the
 * direct children. Visitors reach it through the two accept overloads, and a JavaScriptVisitor is
 * routed to visitMethodDefinition.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncMethod;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptMethodDefinitionImpl extends ASTWrapperPsiElement implements JavaScriptMethodDefinition {

    public JavaScriptMethodDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitMethodDefinition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a JavaScriptVisitor has visitMethodDefinition; any other visitor falls through to
        // the platform's generic element handling.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptAsyncMethod getAsyncMethod() {
        // Returns the first direct child of this class, or null when the definition has none, so
        // callers must check for null.
        return findChildByClass(JavaScriptAsyncMethod.class);
    }

    @Override
    @Nullable
    public JavaScriptBlockStatement getBlockStatement() {
        return findChildByClass(JavaScriptBlockStatement.class);
    }

    @Override
    @Nullable
    public JavaScriptFormalParameterList getFormalParameterList() {
        // A deeper descendant of this class is not found here, because only direct children are
        // searched.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}
