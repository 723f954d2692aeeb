/*
 * PSI statement node with a required expression and a required case block, and neither accessor
 * returns null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptSwitchStatement extends PsiElement {

    @NotNull
    JavaScriptCaseBlock getCaseBlock();

    @NotNull
    JavaScriptExpression getExpression();

}
