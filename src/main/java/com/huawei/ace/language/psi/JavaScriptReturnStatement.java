/*
 * PSI statement node whose expression child is optional, so getExpression may return null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptReturnStatement extends PsiElement {

    @Nullable
    JavaScriptExpression getExpression();

}
