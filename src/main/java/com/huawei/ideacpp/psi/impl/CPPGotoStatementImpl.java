/*
 * Exposes the identifier token of a goto statement over its wrapped AST node.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPGotoStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPGotoStatementImpl extends ASTWrapperPsiElement implements CPPGotoStatement {

  public CPPGotoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public PsiElement getIdent() {
    // Looks for a direct child token of type identToken and returns null when the statement has
    // none.
    return findChildByType(CPPElementTypes.identToken);
  }

}
