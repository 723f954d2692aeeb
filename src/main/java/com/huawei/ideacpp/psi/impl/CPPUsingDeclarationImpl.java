/*
 * Adapts a using-declaration node to CPPUsingDeclaration, whose single accessor returns the
 * specifier child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPUsingDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDeclarationSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPUsingDeclarationImpl extends ASTWrapperPsiElement implements CPPUsingDeclaration {

  public CPPUsingDeclarationImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @NotNull
  public CPPUsingDeclarationSpecifier getUsingDeclarationSpecifier() {
    // The first direct specifier child is passed through the inherited notNullChild, which backs
    // the @NotNull promise so callers skip their own null check. A specifier nested deeper than
    // one level would not be found.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPUsingDeclarationSpecifier.class));
  }

  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPUsingDeclarationImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
