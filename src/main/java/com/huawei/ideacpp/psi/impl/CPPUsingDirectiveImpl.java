/*
 * Adapts a using-directive node to CPPUsingDirective and exposes its optional attribute sequence
 * and namespace specifier.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPQualifiedNamespaceSpecifier;
import com.huawei.ideacpp.psi.CPPUsingDirective;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPUsingDirectiveImpl extends ASTWrapperPsiElement implements CPPUsingDirective {

  public CPPUsingDirectiveImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    // Returns null when no attribute specifier sequence is a direct child; otherwise it returns
    // only the first such child.
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @Nullable
  public CPPQualifiedNamespaceSpecifier getQualifiedNamespaceSpecifier() {
    // This getter is nullable as well, so a node without this child yields null rather than an
    // exception, and callers must check the result before use.
    return PsiTreeUtil.getChildOfType(this, CPPQualifiedNamespaceSpecifier.class);
  }

  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPUsingDirectiveImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
