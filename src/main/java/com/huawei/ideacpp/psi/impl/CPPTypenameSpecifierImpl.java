/*
 * Adapts a typename-specifier node to CPPTypenameSpecifier and exposes its identifier and
 * simple-template-id children as two separate lists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPTypenameSpecifierMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPTypenameSpecifierImpl extends CPPTypenameSpecifierMixin implements CPPTypenameSpecifier {

  public CPPTypenameSpecifierImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Collects identifiers among direct children only, in source order. Identifiers nested inside
    // a simple-template-id child are not included here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    // Returns an empty list rather than null when the node has no simple-template-id child.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
  }

  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPTypenameSpecifierImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
