/*
 * Wraps a parse-tree node for a list of type ids as a PSI element and exposes its type-id children
 * as one list; construction fails fast on a null node.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.CPPTypeIdList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPTypeIdListImpl extends ASTWrapperPsiElement implements CPPTypeIdList {

  public CPPTypeIdListImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @NotNull
  public List<CPPTypeId> getTypeIdList() {
    // Only direct children are collected, in tree order, and an empty list comes back when there
    // are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeId.class);
  }

  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPTypeIdListImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
