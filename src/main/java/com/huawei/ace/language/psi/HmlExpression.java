/*
 * Marker supertype that the expression node interfaces extend; it declares no members of its own.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlExpression extends PsiElement {
}
