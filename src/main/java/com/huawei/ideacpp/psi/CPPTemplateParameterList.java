/*
 * Template parameter list node that returns its parameters as a list, empty when none are present.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPTemplateParameterList extends CPPPsiElement {

  @NotNull
  List<CPPTemplateParameter> getTemplateParameterList();

}
