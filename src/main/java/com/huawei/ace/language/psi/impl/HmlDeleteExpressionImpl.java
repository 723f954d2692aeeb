/*
 * PSI node for a delete expression. It hands visitors to the delete-specific callback and exposes
 * its operand as its first direct child expression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlDeleteExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlDeleteExpressionImpl extends HmlExpressionImpl implements HmlDeleteExpression {

  public HmlDeleteExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitDeleteExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only visitors implementing HmlVisitor reach visitDeleteExpression, and all others use the
    // inherited accept.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public HmlExpression getExpression() {
    // Looks only at direct children and takes the first expression. It returns null when the
    // parser built none, such as in incomplete source.
    return findChildByClass(HmlExpression.class);
  }
}
