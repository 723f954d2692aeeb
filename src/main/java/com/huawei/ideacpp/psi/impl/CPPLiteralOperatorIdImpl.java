/*
 * PSI element for a literal operator id that exposes its identifier token, matched by AST element
 * type among the wrapped node's direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLiteralOperatorIdImpl extends ASTWrapperPsiElement implements CPPLiteralOperatorId {

  public CPPLiteralOperatorIdImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
    // Matches the first direct child typed identToken and returns null when none exists, as in
    // incomplete input.
    return findChildByType(CPPElementTypes.identToken);
  }

}
