/*
 * Exposes the parts of a pointer declarator node by searching its direct PSI children by type: a
 * direct declarator and a nested pointer declarator are optional, and the pointer operator is
 * required. Each getter rescans the children on every call, so nothing is cached and results
 * follow the current tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPointerDeclaratorImpl extends ASTWrapperPsiElement implements CPPPointerDeclarator {
  public CPPPointerDeclaratorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPDirectDeclarator getDirectDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
  }

  @Override
  @Nullable
  public CPPPointerDeclarator getPointerDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
  }

  @Override
  @NotNull
  public CPPPointerOperator getPointerOperator() {
    // Only direct children are searched, so an operator belonging to a nested pointer declarator
    // is never returned here; notNullChild backs the declared not-null result.
    CPPPointerOperator operator = notNullChild(PsiTreeUtil.getChildOfType(this, CPPPointerOperator.class));
    return operator;
  }
}
