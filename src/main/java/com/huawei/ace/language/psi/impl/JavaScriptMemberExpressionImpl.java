/*
 * Represents a member access such as obj.name in the JavaScript tree. Visitors reach it through a
 * typed callback. Its operands are exposed as a list of direct expression children, and a separate
 * getter returns a direct identifier-name child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptMemberExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptMemberExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptMemberExpression {
  public JavaScriptMemberExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitMemberExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a JavaScript visitor is cast and sent to the member callback; every other visitor takes
    // the inherited accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Collects every direct expression child in source order. The result is never null and is
    // empty when there are no such children.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

  @Override
  @Nullable
  public JavaScriptIdentifierName getIdentifierName() {
    // Returns the first direct identifier-name child, or null when this member access has none, so
    // callers must check for null before using it.
    return findChildByClass(JavaScriptIdentifierName.class);
  }

}
