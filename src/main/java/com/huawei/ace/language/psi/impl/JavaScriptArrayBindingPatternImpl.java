/*
 * Wraps an array destructuring pattern. It routes language visitors to visitArrayBindingPattern
 * and gives access to the pattern's element list child, which may be absent.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayBindingPattern;
import com.huawei.ace.language.psi.JavaScriptBindingElementList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptArrayBindingPatternImpl extends ASTWrapperPsiElement implements JavaScriptArrayBindingPattern {

  public JavaScriptArrayBindingPatternImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrayBindingPattern(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-language visitors fall through to the wrapper's default accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptBindingElementList getBindingElementList() {
    // The first direct child of that type is returned, or null when the node has none, so callers
    // must handle a pattern without an element list.
    return findChildByClass(JavaScriptBindingElementList.class);
  }

}
