/*
 * Wraps the AST node of a dynamic exception specification and exposes its type-id list as a
 * nullable direct child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDynamicExceptionSpecification;
import com.huawei.ideacpp.psi.CPPTypeIdList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDynamicExceptionSpecificationImpl extends ASTWrapperPsiElement implements CPPDynamicExceptionSpecification {

  public CPPDynamicExceptionSpecificationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPTypeIdList getTypeIdList() {
    // Null when there is no direct type-id-list child, so callers must handle a specification
    // whose list is absent.
    return PsiTreeUtil.getChildOfType(this, CPPTypeIdList.class);
  }

}
