/*
 * Wraps a designation node and lists its designators, taken from the node's direct children on
 * each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDesignation;
import com.huawei.ideacpp.psi.CPPDesignator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPDesignationImpl extends ASTWrapperPsiElement implements CPPDesignation {

  public CPPDesignationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPDesignator> getDesignatorList() {
    // Designators keep source order; for example, two designator children give a two-element list,
    // and none gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDesignator.class);
  }

}
