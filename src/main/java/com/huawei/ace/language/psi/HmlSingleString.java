/*
 * PSI node for a single-quoted string; getBracedExpressionList returns the braced expressions
 * inside it, empty but never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlSingleString extends PsiElement {

    @NotNull
    List<HmlBracedExpression> getBracedExpressionList();

}
