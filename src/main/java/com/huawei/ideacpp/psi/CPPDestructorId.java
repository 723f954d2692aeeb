/*
 * A destructor name node that is also a named element; its name comes from an identifier token or
 * a decltype specifier, and either one may be null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface CPPDestructorId extends CPPPsiElement, CPPNamedElement, PsiNamedElement {

  @Nullable
  CPPDecltypeSpecifier getDecltypeSpecifier();

  @Nullable
  PsiElement getIdent();

}
