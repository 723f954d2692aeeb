/*
 * PSI statement node whose thrown expression is required, so getExpression never returns null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptThrowStatement extends PsiElement {

    @NotNull
    JavaScriptExpression getExpression();

}
