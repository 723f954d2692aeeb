/*
 * Wraps an array literal as an expression node. It dispatches visitors to visitArrayLiteral and
 * exposes its element list, which the accessor treats as always present.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayLiteral;
import com.huawei.ace.language.psi.JavaScriptElementList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptArrayLiteralImpl extends JavaScriptExpressionImpl implements
  JavaScriptArrayLiteral {

  public JavaScriptArrayLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrayLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test keeps generic platform visitors working alongside the language visitor.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public JavaScriptElementList getElementList() {
    // Unlike the nullable lookups elsewhere, this one fails instead of returning null if the child
    // is missing. Callers may therefore use the result without a null check.
    return findNotNullChildByClass(JavaScriptElementList.class);
  }

}
