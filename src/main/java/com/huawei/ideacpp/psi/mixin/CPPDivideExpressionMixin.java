/*
 * Types a binary division expression and links it to a user-defined operator/ when one applies.
 * The overload check through OverloadableOperator runs first and, if it succeeds, supplies both
 * the type and the reference. Otherwise the type is the common arithmetic type of the two
 * operands.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDivideExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPDivideExpressionMixin extends ASTWrapperPsiElement implements CPPDivideExpression, OverloadableOperator {
  public CPPDivideExpressionMixin(@NotNull ASTNode node) {super(node);}

  @Nullable
  @Override
  public CPPType getType() {
    if(isOverloaded())
      return getOverloadedReturnType();

    List<CPPExpression> exprs = getExpressionList();
    // A partly parsed division with a missing operand has fewer than two expressions and gets no
    // type.
    if(exprs.size() != 2)
      return null;

    CPPType type1 = exprs.get(0).getType();
    CPPType type2 = exprs.get(1).getType();
    return TypeUtil.commonArithmeticType(type1, type2);
  }

  @Override
  public PsiReference getReference() {
    return isOverloaded() ? new CPPOperatorCallReference<>(this) : null;
  }

  @NotNull
  @Override
  public CPPName getCPPName() {
    return CPPName.fromOperator("/");
  }

  @NotNull
  @Override
  public PsiElement[] getArguments() {
    // Operands are passed in source order, left then right, for overload matching.
    return getExpressionList().toArray(new PsiElement[0]);
  }
}
