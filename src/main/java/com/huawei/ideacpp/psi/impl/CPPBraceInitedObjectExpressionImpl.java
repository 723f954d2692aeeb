/*
 * PSI node for an expression made of a single brace-initialised object, reached through one
 * required child accessor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBraceInitedObject;
import com.huawei.ideacpp.psi.CPPBraceInitedObjectExpression;
import com.huawei.ideacpp.psi.mixin.CPPBraceInitedObjectExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPBraceInitedObjectExpressionImpl extends CPPBraceInitedObjectExpressionMixin implements CPPBraceInitedObjectExpression {

  public CPPBraceInitedObjectExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPBraceInitedObject getBraceInitedObject() {
    // getChildOfType yields the first direct child of that type, or null; the result goes through
    // notNullChild before it is returned under the @NotNull contract.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPBraceInitedObject.class));
  }

}
