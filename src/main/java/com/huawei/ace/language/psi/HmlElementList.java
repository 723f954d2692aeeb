/*
 * PSI node for the contents of an array literal, exposing its elisions and its expressions as two
 * separate non-null lists.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlElementList extends PsiElement {

    @NotNull
    List<HmlElision> getElisionList();

    @NotNull
    List<HmlExpression> getExpressionList();

}
