/*
 * Tree view of a type reference, with one nullable getter for each form: interface, list, map,
 * primitive or sequenceable.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ZidlType extends PsiElement {

  @Nullable
  ZidlInterfaceType getInterfaceType();

  @Nullable
  ZidlListType getListType();

  @Nullable
  ZidlMapType getMapType();

  @Nullable
  ZidlPrimitiveType getPrimitiveType();

  @Nullable
  ZidlSequenceableType getSequenceableType();

}
