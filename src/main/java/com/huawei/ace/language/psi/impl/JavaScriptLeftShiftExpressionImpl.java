/*
 * Represents a left-shift expression such as a << b in the JavaScript tree. Visitors are sent to
 * the left-shift callback, and the operands come from the element's direct expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptLeftShiftExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptLeftShiftExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptLeftShiftExpression {
  public JavaScriptLeftShiftExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLeftShiftExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not JavaScript visitors skip the typed callback and use the inherited
    // accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // For a << 3 the list is [a, 3]. Only direct children are collected, so an operand that is
    // itself a compound expression appears as a single entry. The list is empty rather than null
    // when there are no operands.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
