package com.huawei.ace.language.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

/**
 * Element with a name identifier, renamed through the named-element contract.
 */
public interface JavaScriptNamedElement extends PsiNameIdentifierOwner {

}
