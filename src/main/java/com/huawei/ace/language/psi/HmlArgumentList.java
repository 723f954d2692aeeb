/*
 * PSI node holding call arguments; getExpressionList gives each argument expression, an empty list
 * rather than null when there are none.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlArgumentList extends PsiElement {

    @NotNull
    List<HmlExpression> getExpressionList();

}
