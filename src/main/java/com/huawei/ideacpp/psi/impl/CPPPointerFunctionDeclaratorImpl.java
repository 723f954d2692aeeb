/*
 * Gives typed access to the children of a pointer function declarator node: an optional direct
 * function declarator, an optional nested pointer function declarator and a required pointer
 * operator. Each lookup scans only direct children and returns the first match, or null when none
 * exists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPointerFunctionDeclaratorImpl extends ASTWrapperPsiElement implements CPPPointerFunctionDeclarator {
  public CPPPointerFunctionDeclaratorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPDirectFunctionDeclarator getDirectFunctionDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPDirectFunctionDeclarator.class);
  }

  @Override
  @Nullable
  public CPPPointerFunctionDeclarator getPointerFunctionDeclarator() {
    // A stacked declarator is walked one level per call: this returns only the immediately nested
    // node, and that node's own getter yields the next.
    return PsiTreeUtil.getChildOfType(this, CPPPointerFunctionDeclarator.class);
  }

  @Override
  @NotNull
  public CPPPointerOperator getPointerOperator() {
    CPPPointerOperator operator = notNullChild(PsiTreeUtil.getChildOfType(this, CPPPointerOperator.class));
    return operator;
  }
}
