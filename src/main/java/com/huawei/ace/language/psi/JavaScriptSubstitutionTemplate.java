/*
 * PSI element, not an expression, that declares no accessors of its own.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface JavaScriptSubstitutionTemplate extends PsiElement {

}
