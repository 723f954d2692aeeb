/*
 * Exposes the child of a C++ template parameter node, which is looked up as a type parameter or as
 * a parameter declaration.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateParameter;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTemplateParameterImpl extends ASTWrapperPsiElement implements
    CPPTemplateParameter {

  public CPPTemplateParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPParameterDeclaration getParameterDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPParameterDeclaration.class);
  }

  @Override
  @Nullable
  public CPPTypeParameter getTypeParameter() {
    // Returns the first direct type parameter child, or null when there is none. Together with
    // getParameterDeclaration, it lets a caller tell which kind of parameter is present.
    return PsiTreeUtil.getChildOfType(this, CPPTypeParameter.class);
  }
}
