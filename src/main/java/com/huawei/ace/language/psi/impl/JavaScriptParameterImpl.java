/*
 * PSI element for a parameter that dispatches visitors to visitParameter and exposes one optional
 * assign-expression child. It wraps the AST node directly instead of extending the expression
 * base.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptParameter;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptParameterImpl extends ASTWrapperPsiElement implements JavaScriptParameter {
  public JavaScriptParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Narrowing to JavaScriptVisitor routes generic tree walks to visitParameter; other visitors
    // get the inherited handling.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptAssignExpression getAssignExpression() {
    // Returns null when the parameter has no assign-expression child, so callers must handle its
    // absence.
    return findChildByClass(JavaScriptAssignExpression.class);
  }
}
