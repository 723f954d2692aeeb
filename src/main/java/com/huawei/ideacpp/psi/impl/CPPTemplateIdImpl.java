/*
 * Exposes the children of a C++ template id node. Each getter returns the first direct child of
 * its class, or null when there is none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTemplateIdImpl extends ASTWrapperPsiElement implements
    CPPTemplateId {

  public CPPTemplateIdImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPLiteralOperatorId getLiteralOperatorId() {
    return PsiTreeUtil.getChildOfType(this, CPPLiteralOperatorId.class);
  }

  @Override
  @Nullable
  public CPPOperatorFunctionId getOperatorFunctionId() {
    return PsiTreeUtil.getChildOfType(this, CPPOperatorFunctionId.class);
  }

  @Override
  @Nullable
  public CPPSimpleTemplateId getSimpleTemplateId() {
    return PsiTreeUtil.getChildOfType(this, CPPSimpleTemplateId.class);
  }

  @Override
  @Nullable
  public CPPTemplateArgumentList getTemplateArgumentList() {
    // Only a direct child counts, so an argument list lying deeper, such as inside a nested
    // element, is not returned here. Callers that combine these getters should expect any of them
    // to be null.
    return PsiTreeUtil.getChildOfType(this, CPPTemplateArgumentList.class);
  }
}
