/*
 * PSI statement node whose block statement is required, while the catch block and the finally
 * block may each be null, so callers check both before use.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptTryStatement extends PsiElement {

    @Nullable
    JavaScriptCatchBlock getCatchBlock();

    @NotNull
    JavaScriptBlockStatement getBlockStatement();

    @Nullable
    JavaScriptFinallyBlock getFinallyBlock();
}
