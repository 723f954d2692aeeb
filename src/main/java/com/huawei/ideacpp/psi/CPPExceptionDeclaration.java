/*
 * PSI interface for the declaration in an exception handler.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Every part is nullable, because a handler declaration may leave out its declarator or
 * specifiers.
 */
public interface CPPExceptionDeclaration extends CPPPsiElement {
  @Nullable
  CPPAbstractDeclarator getAbstractDeclarator();

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPDeclarationSpecifiers getDeclarationSpecifiers();

  @Nullable
  CPPDirectDeclarator getDirectDeclarator();

  @Nullable
  CPPPointerDeclarator getPointerDeclarator();

}
