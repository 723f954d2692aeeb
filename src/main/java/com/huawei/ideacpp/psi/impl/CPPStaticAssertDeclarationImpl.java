/*
 * Wraps a static-assert declaration node and hands out its expression operands as they appear in
 * the tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPStaticAssertDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPStaticAssertDeclarationImpl extends ASTWrapperPsiElement implements CPPStaticAssertDeclaration {

  public CPPStaticAssertDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // Collects only direct expression children, in source order; an assertion with none yields an
    // empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
  }

}
