/*
 * PSI interface for the variable declaration in a range-based for loop.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPForRangeDeclaration extends CPPPsiElement {
  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  /**
   * The specifiers are required; the direct or pointer declarator may be null.
   */
  @NotNull
  CPPDeclarationSpecifiers getDeclarationSpecifiers();

  @Nullable
  CPPDirectDeclarator getDirectDeclarator();

  @Nullable
  CPPPointerDeclarator getPointerDeclarator();

}
