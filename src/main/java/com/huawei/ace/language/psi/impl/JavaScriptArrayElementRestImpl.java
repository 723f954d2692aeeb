/*
 * Wraps the rest part of an array element. It has no typed getters and only dispatches visitors.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayElementRest;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptArrayElementRestImpl extends ASTWrapperPsiElement implements JavaScriptArrayElementRest {

  public JavaScriptArrayElementRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrayElementRest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScriptVisitor reaches visitArrayElementRest; other visitors use the wrapper's default.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

}
