/*
 * PSI element for one declaration, with optional destructuring-array, destructuring-object and
 * initializer children. Each accessor may return null, so callers check before use.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptVariableDeclaration extends PsiElement {

    @Nullable
    JavaScriptDestructuringArray getDestructuringArray();

    @Nullable
    JavaScriptDestructuringObject getDestructuringObject();

    @Nullable
    JavaScriptInitializer getInitializer();

}
