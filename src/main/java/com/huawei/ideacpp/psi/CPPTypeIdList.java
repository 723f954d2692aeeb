/*
 * Node holding several type ids, returned as one non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPTypeIdList extends CPPPsiElement {

  @NotNull
  List<CPPTypeId> getTypeIdList();

}
