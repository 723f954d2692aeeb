/*
 * PSI node for one object literal property, offering an identifier name child or a key-value
 * child, each possibly null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface HmlPropertyDefinition extends PsiElement {

    @Nullable
    HmlIdentifierName getIdentifierName();

    @Nullable
    HmlObjectKeyValue getObjectKeyValue();

}
