/*
 * PSI element for a numeric literal whose only behaviour is visitor dispatch; it has no accessors
 * of its own and gets the rest from its expression base class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptNumericLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptNumericLiteralImpl extends JavaScriptExpressionImpl implements JavaScriptNumericLiteral {
  public JavaScriptNumericLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitNumericLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Without this cast check, a JavaScriptVisitor arriving through the generic overload would
    // never reach visitNumericLiteral.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }
}
