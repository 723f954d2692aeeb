/*
 * Wraps the argument list of a call. It extends the plain AST wrapper rather than the expression
 * base, so it is not itself an expression. Visitors are routed to visitArgumentList, and the
 * argument expressions are exposed as children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArgumentList;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptArgumentListImpl extends ASTWrapperPsiElement implements JavaScriptArgumentList {

  public JavaScriptArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Overload that the PsiElementVisitor version below forwards to after its instanceof check.
   */
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArgumentList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Returns every direct child that is an expression, in source order. Separators are not
    // expressions, so they never appear; an empty argument list yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
