/*
 * Types a unary dereference expression and links it to a user-defined operator* when one applies.
 * Through OverloadableOperator, the operator name and argument array feed an overload check. If it
 * succeeds, both the reference and the type come from the overload; otherwise the type is the
 * pointee of the operand's pointer type.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDereferenceExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPDereferenceExpressionMixin extends ASTWrapperPsiElement implements CPPDereferenceExpression, OverloadableOperator {
  public CPPDereferenceExpressionMixin(@NotNull ASTNode node) {super(node);}

  @Override
  public PsiReference getReference() {return isOverloaded() ? new CPPOperatorCallReference<>(this) : null; }

  @Nullable
  @Override
  public CPPType getType() {
    if(isOverloaded())
      return getOverloadedReturnType();
    else {
      // In the built-in case an operand of pointer type yields its pointee, while a non-pointer or
      // untyped operand gives null.
      PointerType ptrType = getPointerType();
      return ptrType != null ? ptrType.getPointee() : null;
    }
  }

  private PointerType getPointerType() {
    CPPExpression expr = getExpression();
    if(expr == null) return null;

    CPPType type = expr.getType();
    if(type instanceof PointerType)
      return (PointerType)type;
    else
      return null;
  }

  @NotNull
  @Override
  public CPPName getCPPName() {
    return CPPName.fromOperator("*");
  }

  @NotNull
  @Override
  public PsiElement[] getArguments() {
    // The single argument is the operand, which may be null when the operand failed to parse.
    return new PsiElement[]{getExpression()};
  }
}
