/*
 * PSI element type for binding identifiers, declaring no accessors of its own.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface JavaScriptBindingIdentifier extends PsiElement {

}
