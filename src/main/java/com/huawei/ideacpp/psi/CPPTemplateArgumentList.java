/*
 * Template argument list node that returns its arguments as a non-null list, which may be empty.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPTemplateArgumentList extends CPPPsiElement {

  @NotNull
  List<CPPTemplateArgument> getTemplateArgumentList();

}
