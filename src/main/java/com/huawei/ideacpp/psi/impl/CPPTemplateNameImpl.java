/*
 * Wraps a template name node and exposes its identifier token.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPTemplateName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CPPTemplateNameImpl extends ASTWrapperPsiElement implements
    CPPTemplateName {

  public CPPTemplateNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public PsiElement getIdent() {
    // Finds the first child node whose type is identToken, and notNullChild flags a missing token
    // as an error.
    @NotNull PsiElement value = notNullChild(
        findChildByType(CPPElementTypes.identToken));
    return value;
  }
}
