/*
 * One template parameter, holding a parameter declaration or a type parameter; each getter may
 * return null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPTemplateParameter extends CPPPsiElement {

  @Nullable
  CPPParameterDeclaration getParameterDeclaration();

  @Nullable
  CPPTypeParameter getTypeParameter();

}
