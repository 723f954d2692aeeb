/*
 * Exposes the parts of a C++ template declaration. The template parameter list is treated as
 * required, while the declared entity is looked up as one of several optional child kinds. Each
 * optional getter returns the first direct child of its class or null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.huawei.ideacpp.psi.mixin.CPPTemplateDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTemplateDeclarationImpl extends CPPTemplateDeclarationMixin implements
    CPPTemplateDeclaration {

  public CPPTemplateDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAliasDeclaration getAliasDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPAliasDeclaration.class);
  }

  @Override
  @Nullable
  public CPPFunctionDefinition getFunctionDefinition() {
    return PsiTreeUtil.getChildOfType(this, CPPFunctionDefinition.class);
  }

  @Override
  @Nullable
  public CPPOpaqueEnumDeclaration getOpaqueEnumDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPOpaqueEnumDeclaration.class);
  }

  @Override
  @Nullable
  public CPPSimpleDeclaration getSimpleDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPSimpleDeclaration.class);
  }

  @Override
  @NotNull
  public CPPTemplateParameterList getTemplateParameterList() {
    // The lookup itself can still yield null, and notNullChild is what flags that case as an error
    // so the @NotNull contract is not broken silently.
    @NotNull CPPTemplateParameterList value = notNullChild(PsiTreeUtil.getChildOfType(this,
        CPPTemplateParameterList.class));
    return value;
  }
}
