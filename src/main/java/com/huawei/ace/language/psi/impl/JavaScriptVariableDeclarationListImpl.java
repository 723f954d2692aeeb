/*
 * Wraps a list of variable declarations and returns them as their own PSI elements in source
 * order. It dispatches visitors by type like the other wrappers.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.huawei.ace.language.psi.JavaScriptVariableDeclarationList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptVariableDeclarationListImpl extends ASTWrapperPsiElement implements
        JavaScriptVariableDeclarationList {
    public JavaScriptVariableDeclarationListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitVariableDeclarationList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language-specific visitors go to the typed callback; any other visitor is handled by the
        // superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<JavaScriptVariableDeclaration> getVariableDeclarationList() {
        // Only direct declaration children are collected, in document order. The list is empty
        // rather than null when none were parsed, and declarations nested deeper are left out.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptVariableDeclaration.class);
    }
}
