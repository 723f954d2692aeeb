/*
 * PSI node for an interface body, with its method declarations and its comment nodes in two
 * separate non-null lists.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ZidlMethodDeclarations extends PsiElement {
    @NotNull
    List<ZidlMethodDeclaration> getMethodDeclarationList();

    @NotNull
    List<ZidlComment> getCommentList();
}
