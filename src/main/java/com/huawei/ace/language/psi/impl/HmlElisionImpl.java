/*
 * PSI node for an elision. It exposes no child accessors; its only behaviour is dispatching
 * visitors to the elision callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlElision;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlElisionImpl extends ASTWrapperPsiElement implements HmlElision {

  public HmlElisionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitElision(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Typed dispatch for Hml visitors, with the wrapper's default accept for every other visitor.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }
}
