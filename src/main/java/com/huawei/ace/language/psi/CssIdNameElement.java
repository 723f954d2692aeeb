/*
 * Named PSI element type with an identifier, extended by id selectors.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface CssIdNameElement extends PsiNameIdentifierOwner {

}
