/*
 * Node wrapping exactly one required attribute specifier sequence.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPAttributeDeclaration extends CPPPsiElement {

  @NotNull
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

}
