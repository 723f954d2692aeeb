/*
 * Class selector PSI element that redeclares the named-element methods for its name, identifier,
 * text offset and rename.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface CssClassSelector extends CssClassNameElement {

    @Override
    int getTextOffset();

    @Override
    String getName();

    @Override
    PsiElement setName(String name);

    @Override
    PsiElement getNameIdentifier();
}
