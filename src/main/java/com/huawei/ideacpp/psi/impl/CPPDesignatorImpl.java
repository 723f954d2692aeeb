/*
 * Wraps a designator node that may hold an expression, an identifier, or both, each fetched as the
 * first direct child of its type on every call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDesignator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDesignatorImpl extends ASTWrapperPsiElement implements CPPDesignator {

  public CPPDesignatorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    // Null when the designator has no expression child; this lookup does not depend on the
    // identifier lookup.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

  @Override
  @Nullable
  public CPPIdentifier getIdentifier() {
    // Returns the identifier child or null; callers need to check both accessors, since either
    // child may be absent.
    return PsiTreeUtil.getChildOfType(this, CPPIdentifier.class);
  }

}
