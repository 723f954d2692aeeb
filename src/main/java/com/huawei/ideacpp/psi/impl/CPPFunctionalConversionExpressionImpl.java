/*
 * Gives typed access to the parts of a functional conversion expression; other behaviour comes
 * from CPPFunctionalConversionExpressionMixin. The argument list is required, while the type is
 * read through three optional getters (builtin, decltype and named), each returning the first
 * direct child of its type or null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPFunctionalConversionExpression;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.mixin.CPPFunctionalConversionExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFunctionalConversionExpressionImpl extends CPPFunctionalConversionExpressionMixin implements CPPFunctionalConversionExpression {

  public CPPFunctionalConversionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPArgumentList getArgumentList() {
    // Goes through notNullChild, so a missing argument list is not handed back as null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPArgumentList.class));
  }

  @Override
  @Nullable
  public CPPBuiltinType getBuiltinType() {
    return PsiTreeUtil.getChildOfType(this, CPPBuiltinType.class);
  }

  @Override
  @Nullable
  public CPPDecltypeSpecifier getDecltypeSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
  }

  @Override
  @Nullable
  public CPPNamedType getNamedType() {
    return PsiTreeUtil.getChildOfType(this, CPPNamedType.class);
  }

}
