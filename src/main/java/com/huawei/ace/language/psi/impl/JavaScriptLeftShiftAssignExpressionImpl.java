/*
 * Represents a left-shift compound assignment in the JavaScript tree, such as x <<= 2. The two
 * accept methods route visitors, and the operands are read back from the node's direct expression
 * children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptLeftShiftAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptLeftShiftAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptLeftShiftAssignExpression {
  public JavaScriptLeftShiftAssignExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLeftShiftAssignExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only JavaScript-aware visitors get the specific callback. Any other visitor is passed to the
    // superclass accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // For x <<= 2 this yields the target and then the shift count, in source order. The list is
    // never null, and it has fewer entries when an operand is absent from the tree.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
