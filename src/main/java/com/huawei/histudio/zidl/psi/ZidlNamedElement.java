/*
 * Base type for Zidl elements that own a name identifier and can be renamed.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface ZidlNamedElement extends PsiNameIdentifierOwner {
}
