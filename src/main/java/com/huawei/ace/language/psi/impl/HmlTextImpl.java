/*
 * PSI element for a text node; beyond wrapping its AST node, it only routes visitors to the text
 * callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlText;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlTextImpl extends ASTWrapperPsiElement implements HmlText {

  public HmlTextImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitText(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check lets one element serve both language-specific and generic visitors
    // without a cast failing.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

}
