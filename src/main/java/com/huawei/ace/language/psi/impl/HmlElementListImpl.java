/*
 * PSI node for a list that mixes elisions and expressions, both kept as direct children. Each
 * accessor filters the children by one type, and visitors are routed to the element-list callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlElementList;
import com.huawei.ace.language.psi.HmlElision;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlElementListImpl extends ASTWrapperPsiElement implements HmlElementList {

  public HmlElementListImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitElementList(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // An HmlVisitor reaches visitElementList, and any other visitor uses the default wrapper
    // accept.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlElision> getElisionList() {
    // Holds only elision children. Their position relative to the expressions is lost here, so
    // callers that need the interleaving must walk the children directly.
    final List<HmlElision> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlElision.class);
    return list;
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Holds only the expression children in source order, and is empty when the list contains only
    // elisions.
    final List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    return list;
  }
}
