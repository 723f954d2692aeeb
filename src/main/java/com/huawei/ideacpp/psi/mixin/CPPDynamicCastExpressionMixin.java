/*
 * Gives a dynamic_cast expression the type named in its angle brackets, taken from the type id;
 * the operand being cast is never consulted, and a missing type id yields null.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDynamicCastExpression;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPDynamicCastExpressionMixin extends ASTWrapperPsiElement implements CPPDynamicCastExpression {
  public CPPDynamicCastExpressionMixin(@NotNull ASTNode node) {super(node);}

  @Nullable
  @Override
  public CPPType getType() {
    CPPTypeId typeId = getTypeId();
    return typeId != null ? typeId.getType() : null;
  }
}
