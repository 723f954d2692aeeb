/*
 * Template-id node pairing a template name with its argument list; both getters are declared
 * non-null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPSimpleTemplateId extends CPPPsiElement {

  @NotNull
  CPPTemplateArgumentList getTemplateArgumentList();

  @NotNull
  CPPTemplateName getTemplateName();

}
