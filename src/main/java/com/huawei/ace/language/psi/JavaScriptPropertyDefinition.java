/*
 * PSI element, not an expression, with optional child accessors for an identifier name, a method
 * definition and a key-value pair. Each accessor may return null, so callers should check each one
 * before use.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptPropertyDefinition extends PsiElement {

    @Nullable
    JavaScriptIdentifierName getIdentifierName();

    @Nullable
    JavaScriptMethodDefinition getMethodDefinition();

    @Nullable
    JavaScriptObjectKeyValue getObjectKeyValue();

}
