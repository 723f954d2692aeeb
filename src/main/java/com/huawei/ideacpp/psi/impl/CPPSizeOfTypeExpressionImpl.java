/*
 * Gives the type operand of a sizeof expression node, read from its direct parsed children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPSizeOfTypeExpression;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPSizeOfTypeExpressionImpl extends CPPExpressionImpl implements CPPSizeOfTypeExpression {

  public CPPSizeOfTypeExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPTypeName getTypeName() {
    // notNullChild throws rather than returning null when no direct type-name child exists.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPTypeName.class));
  }

}
