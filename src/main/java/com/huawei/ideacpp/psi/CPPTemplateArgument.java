/*
 * One template argument, holding a parsed constant or a type id; each getter may return null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPTemplateArgument extends CPPPsiElement {

  @Nullable
  CPPParseTemplateConstant getParseTemplateConstant();

  @Nullable
  CPPTypeId getTypeId();

}
