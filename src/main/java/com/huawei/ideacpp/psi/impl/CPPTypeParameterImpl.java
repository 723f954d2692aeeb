/*
 * Adapts a template type-parameter node to CPPTypeParameter on top of its mixin base. Each
 * accessor returns the first matching direct child, or null when that part is absent from the
 * node.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.mixin.CPPTypeParameterMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTypeParameterImpl extends CPPTypeParameterMixin implements CPPTypeParameter {

  public CPPTypeParameterImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @Nullable
  public CPPIdExpression getIdExpression() {
    return PsiTreeUtil.getChildOfType(this, CPPIdExpression.class);
  }

  @Override
  @Nullable
  public CPPTemplateParameterList getTemplateParameterList() {
    return PsiTreeUtil.getChildOfType(this, CPPTemplateParameterList.class);
  }

  @Override
  @Nullable
  public CPPTypeId getTypeId() {
    return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
    // Unlike the other getters, this one matches by token element type rather than PSI class, so
    // it returns the identifier token itself and not a wrapping element.
    return findChildByType(CPPElementTypes.identToken);
  }

  /**
   * Throws IllegalArgumentException instead of letting the base constructor receive null, so the
   * failure message names this class.
   */
  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPTypeParameterImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
