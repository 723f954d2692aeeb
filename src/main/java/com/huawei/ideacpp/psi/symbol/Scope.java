/*
 * A marker interface for PSI elements that form a scope; it adds no methods.
 */
package com.huawei.ideacpp.psi.symbol;

import com.intellij.psi.PsiElement;

public interface Scope extends PsiElement {
}
