/*
 * Wraps a parsed template parameter list node and hands out its parameters, read from the syntax
 * tree on every call with no stored state.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPTemplateParameter;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPTemplateParameterListImpl extends ASTWrapperPsiElement implements CPPTemplateParameterList {
  public CPPTemplateParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPTemplateParameter> getTemplateParameterList() {
    // Only direct children count, in source order, and an empty list rather than null comes back
    // when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTemplateParameter.class);
  }

}
