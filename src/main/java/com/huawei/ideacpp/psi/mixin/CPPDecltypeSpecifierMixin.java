/*
 * Gives a decltype specifier the type of the expression it wraps, handing the work entirely to
 * that expression's own type computation.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CPPDecltypeSpecifierMixin extends ASTWrapperPsiElement implements CPPDecltypeSpecifier {
  public CPPDecltypeSpecifierMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public final CPPType getProvidedType() {
    CPPExpression expr = getExpression();
    // With no parsed operand the specifier provides no type, and null is returned.
    if(expr != null)
      return expr.getType();
    else
      return null;
  }
}
