/*
 * Marker PSI element type that declares no accessors of its own.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface JavaScriptContinueStatement extends PsiElement {

}
