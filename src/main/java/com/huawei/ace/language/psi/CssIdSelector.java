/*
 * Id selector PSI element that redeclares the named-element methods for its name, identifier, text
 * offset and rename.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface CssIdSelector extends CssIdNameElement {

    @Override
    int getTextOffset();

    @Override
    String getName();

    @Override
    PsiElement setName(String name);

    @Override
    PsiElement getNameIdentifier();
}
