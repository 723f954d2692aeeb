/*
 * PSI node for a literal that wraps a boolean, numeric or string literal child. Each of the three
 * getters may return null, so callers must check them.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface HmlLiteral extends PsiElement {

    @Nullable
    HmlBooleanLiteral getBooleanLiteral();

    @Nullable
    HmlNumericLiteral getNumericLiteral();

    @Nullable
    HmlStringLiteral getStringLiteral();

}
