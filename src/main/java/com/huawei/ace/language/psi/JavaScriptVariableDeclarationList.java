/*
 * PSI element grouping declarations, returned by getVariableDeclarationList as a list of
 * JavaScriptVariableDeclaration nodes that is never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptVariableDeclarationList extends PsiElement {

    @NotNull
    List<JavaScriptVariableDeclaration> getVariableDeclarationList();

}
