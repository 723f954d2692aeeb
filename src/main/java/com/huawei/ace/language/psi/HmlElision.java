/*
 * PSI node for an elision in an element list, with no accessors of its own.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlElision extends PsiElement {
}
