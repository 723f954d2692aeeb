/*
 * PSI statement node wrapping a declaration list that getVariableDeclarationList never returns
 * null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptVariableStatement extends PsiElement {

    @NotNull
    JavaScriptVariableDeclarationList getVariableDeclarationList();

}
