/*
 * Wraps one member of a class body as a PSI element. Its only typed accessor looks for a method
 * definition among the node's direct children, and visitors of this language reach
 * visitClassElement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptClassElement;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptClassElementImpl extends ASTWrapperPsiElement implements JavaScriptClassElement {
  public JavaScriptClassElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitClassElement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public JavaScriptMethodDefinition getMethodDefinition() {
    // Null when no direct method definition child exists, so callers must check before use.
    return findChildByClass(JavaScriptMethodDefinition.class);
  }

}
