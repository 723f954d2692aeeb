/*
 * Alignof expression node, built on the shared expression base, that exposes the type name it
 * queries.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAlignOfExpression;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAlignOfExpressionImpl extends CPPExpressionImpl implements CPPAlignOfExpression {

  public CPPAlignOfExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Returns the first direct type-name child, or null if the node has none.
   */
  @Nullable
  @Override
  public CPPTypeName getTypeName() {
    return PsiTreeUtil.getChildOfType(this, CPPTypeName.class);
  }

}
