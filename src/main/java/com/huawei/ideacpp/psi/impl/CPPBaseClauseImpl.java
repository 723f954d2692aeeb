/*
 * Collects the base specifiers directly under a base clause, in source order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPBaseClauseImpl extends ASTWrapperPsiElement implements CPPBaseClause {

  public CPPBaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPBaseSpecifier> getBaseSpecifierList() {
    // A clause naming two bases yields two entries. Each call rescans the children and returns an
    // empty list rather than null when none are present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBaseSpecifier.class);
  }
}
