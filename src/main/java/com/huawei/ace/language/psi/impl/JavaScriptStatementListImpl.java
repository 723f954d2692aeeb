/*
 * Wraps a statement-list node of the syntax tree as a PSI element and exposes its direct child
 * statements and declarations, with one getter per kind. The two accept overloads form the visitor
 * dispatch: the platform calls the PsiElementVisitor one, which forwards JavaScript visitors to
 * visitStatementList and leaves other visitors to ASTWrapperPsiElement. Each getter scans the
 * children through PsiTreeUtil when it is called, so nothing is cached and no state is shared
 * between calls.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptAsyncGeneratorDeclaration;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptLabelledStatement;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptStatementList;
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

/**
 * Has no fields of its own; everything is read from the AST node kept by ASTWrapperPsiElement.
 */
public class JavaScriptStatementListImpl extends ASTWrapperPsiElement implements JavaScriptStatementList {
    public JavaScriptStatementListImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * This is the typed half of the double dispatch: it hands this element to visitStatementList,
     * so a visitor can handle statement lists without type checks of its own.
     */
    public void accept(@NotNull JavaScriptVisitor visitor){
        visitor.visitStatementList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Platform traversal only knows PsiElementVisitor, so this runtime check is what lets a
        // JavaScriptVisitor passed in that way still reach its statement-list callback.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            // Other visitors get ASTWrapperPsiElement's generic handling, so plain platform
            // visitors still see this element.
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<JavaScriptAsyncFunctionDeclaration> getAsyncFunctionDeclarationList() {
        // getChildrenOfTypeAsList walks only the immediate children, first to last, and keeps
        // those that are instances of the given class. With no match it returns an empty list
        // rather than null, which keeps the @NotNull promise.
        List<JavaScriptAsyncFunctionDeclaration> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptAsyncFunctionDeclaration.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptAsyncGeneratorDeclaration> getAsyncGeneratorDeclarationList() {
        List<JavaScriptAsyncGeneratorDeclaration> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptAsyncGeneratorDeclaration.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptBlockStatement> getBlockStatementList() {
        // Blocks nested inside another child statement sit one level deeper and are left out; only
        // blocks standing directly in this list are returned.
        List<JavaScriptBlockStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptBlockStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptBreakStatement> getBreakStatementList() {
        List<JavaScriptBreakStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptBreakStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptBreakableStatement> getBreakableStatementList() {
        // Matching is by instanceof, so a child whose class implements several of these interfaces
        // shows up in each matching list; taken together, the lists need not partition the
        // children.
        List<JavaScriptBreakableStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptBreakableStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptClassDeclaration> getClassDeclarationList() {
        List<JavaScriptClassDeclaration> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptClassDeclaration.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptContinueStatement> getContinueStatementList() {
        List<JavaScriptContinueStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptContinueStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptDebuggerStatement> getDebuggerStatementList() {
        List<JavaScriptDebuggerStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptDebuggerStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptEmptyStatement> getEmptyStatementList() {
        List<JavaScriptEmptyStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptEmptyStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptExpressionStatement> getExpressionStatementList() {
        // Example: if the parser turns x = 1; if (x) {} y(); into three child statements, this
        // returns the two expression statements in source order, x = 1 then y(). The if statement
        // appears only in getIfStatementList.
        List<JavaScriptExpressionStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpressionStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptFunctionDeclaration> getFunctionDeclarationList() {
        // Function declarations are found only when they are direct children; those inside nested
        // blocks or bodies need a deeper search such as PsiTreeUtil.findChildrenOfType.
        List<JavaScriptFunctionDeclaration> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptFunctionDeclaration.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptIfStatement> getIfStatementList() {
        List<JavaScriptIfStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptIfStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptLabelledStatement> getLabelledStatementList() {
        List<JavaScriptLabelledStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptLabelledStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptReturnStatement> getReturnStatementList() {
        List<JavaScriptReturnStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptReturnStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptThrowStatement> getThrowStatementList() {
        List<JavaScriptThrowStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptThrowStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptTryStatement> getTryStatementList() {
        List<JavaScriptTryStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptTryStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptVariableStatement> getVariableStatementList() {
        // Results keep source order, so the first entry is the earliest variable statement written
        // directly in this list.
        List<JavaScriptVariableStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptVariableStatement.class);
        return children;
    }

    @Override
    @NotNull
    public List<JavaScriptWithStatement> getWithStatementList() {
        List<JavaScriptWithStatement> children = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptWithStatement.class);
        return children;
    }
}
