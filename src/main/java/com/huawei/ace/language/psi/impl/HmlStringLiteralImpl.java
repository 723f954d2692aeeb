/*
 * PSI element for a string literal node that has no accessors of its own and only adds visitor
 * dispatch on top of the wrapped AST node.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlStringLiteral;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlStringLiteralImpl extends ASTWrapperPsiElement implements HmlStringLiteral {

  public HmlStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitStringLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not HmlVisitor instances fall back to the base wrapper's generic handling,
    // so general-purpose tree walkers still see this element.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

}
