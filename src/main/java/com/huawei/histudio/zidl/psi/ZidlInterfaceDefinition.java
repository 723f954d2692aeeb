/*
 * PSI node for a full interface. Its namespaces and name are required, but the attribute
 * declaration and method declarations may be null, so callers must check them. The marker provider
 * reads its name.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZidlInterfaceDefinition extends PsiElement {
    @NotNull
    ZidlNamespaces getNamespaces();

    @Nullable
    ZidlInterfaceAttributesDeclaration getInterfaceAttributesDeclaration();

    @NotNull
    ZidlInterfaceName getInterfaceName();

    @Nullable
    ZidlMethodDeclarations getMethodDeclarations();
}
