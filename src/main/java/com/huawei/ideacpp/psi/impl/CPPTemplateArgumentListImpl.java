/*
 * Wraps a template argument list node and yields the template arguments directly beneath it.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPTemplateArgumentListImpl extends ASTWrapperPsiElement implements
    CPPTemplateArgumentList {

  public CPPTemplateArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPTemplateArgument> getTemplateArgumentList() {
    // Arguments come back in source order. For three arguments, the list has size three with the
    // first argument at index zero, and with no arguments the list is empty rather than null.
    List<CPPTemplateArgument> cppTemplateArgumentList =
        PsiTreeUtil
            .getChildrenOfTypeAsList(this, CPPTemplateArgument.class);
    return cppTemplateArgumentList;
  }
}
