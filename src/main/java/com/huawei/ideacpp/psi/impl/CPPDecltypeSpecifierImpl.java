/*
 * Wraps a decltype-specifier node, adding to its mixin base an accessor for the expression inside,
 * found among the direct children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPDecltypeSpecifierMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDecltypeSpecifierImpl extends CPPDecltypeSpecifierMixin implements CPPDecltypeSpecifier {

  public CPPDecltypeSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    // Returns the first direct expression child, or null when none is present.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

}
