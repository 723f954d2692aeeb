/*
 * PSI node for one method. Its result type and its declarator, which holds the name and
 * parameters, are required. Its attribute declaration may be null.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZidlMethodDeclaration extends PsiElement {
    @Nullable
    ZidlMethodAttributesDeclaration getMethodAttributesDeclaration();

    @NotNull
    ZidlResultType getResultType();

    @NotNull
    ZidlMethodDeclarator getMethodDeclarator();
}
