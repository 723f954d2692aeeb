/*
 * Gives access to the parts of one C++ template argument, with each getter returning the first
 * direct child of its class or null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPParseTemplateConstant;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTemplateArgumentImpl extends ASTWrapperPsiElement implements
    CPPTemplateArgument {

  public CPPTemplateArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPParseTemplateConstant getParseTemplateConstant() {
    return PsiTreeUtil.getChildOfType(this, CPPParseTemplateConstant.class);
  }

  @Override
  @Nullable
  public CPPTypeId getTypeId() {
    // Returns null whenever no type id is a direct child, so a caller reading the argument must be
    // ready for either getter to return null.
    return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
  }
}
