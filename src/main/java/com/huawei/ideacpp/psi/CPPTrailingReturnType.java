/*
 * Trailing return type node and type provider, made of an optional type specifier sequence and an
 * optional abstract declarator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.TypeProvider;

import org.jetbrains.annotations.Nullable;

public interface CPPTrailingReturnType extends CPPPsiElement, TypeProvider {

  @Nullable
  CPPAbstractDeclarator getAbstractDeclarator();

  @Nullable
  CPPTrailingTypeSpecifierSeq getTrailingTypeSpecifierSeq();

}
