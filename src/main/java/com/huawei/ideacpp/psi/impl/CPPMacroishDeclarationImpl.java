/*
 * Exposes the expression held by a CPPMacroishDeclaration node of the C++ parse tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMacroishDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPMacroishDeclarationImpl extends ASTWrapperPsiElement implements CPPMacroishDeclaration {
  public CPPMacroishDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPExpression getExpression() {
    // Takes the first direct expression child, and notNullChild backs the @NotNull contract when
    // that child is absent.
    CPPExpression value = (CPPExpression)notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
    return value;
  }
}
