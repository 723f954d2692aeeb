/*
 * Represents a class written as an expression, reusing the expression base class. It offers the
 * same element list and optional expression accessors as a class declaration but has no naming
 * support. Visitors of this language reach visitClassExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptClassElement;
import com.huawei.ace.language.psi.JavaScriptClassExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptClassExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptClassExpression {
  public JavaScriptClassExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitClassExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptClassElement> getClassElementList() {
    // Only direct children count, so members nested deeper are not included; the list is empty
    // when there are none.
    List<JavaScriptClassElement> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptClassElement.class);
    return list;
  }

  @Nullable
  public JavaScriptExpression getExpression() {
    return findChildByClass(JavaScriptExpression.class);
  }

}
