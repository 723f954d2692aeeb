/*
 * Wraps a JavaScript literal node. Unlike the operator nodes, it extends the plain tree-wrapper
 * base directly. Visitors are routed to the literal callback, and a single getter exposes an inner
 * expression when the literal has one as a direct child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptLiteralImpl extends ASTWrapperPsiElement  implements JavaScriptLiteral {
  public JavaScriptLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Carries no override marker, yet JavaScript visitors still reach it through the generic accept
   * below.
   */
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptExpression getExpression() {
    // Returns the first direct expression child, or null when the literal has none. Any later
    // expression children are ignored.
    return findChildByClass(JavaScriptExpression.class);
  }

}
