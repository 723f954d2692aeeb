/*
 * PSI node for an object literal; getPropertyDefinitionList returns its property definitions,
 * empty but never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlObjectLiteral extends PsiElement {

    @NotNull
    List<HmlPropertyDefinition> getPropertyDefinitionList();

}
