/*
 * Wraps an arrow function node. It exposes the parameter list and two possible body forms, an
 * assign expression or a block statement, each found among the direct children. Visitors are
 * dispatched to visitArrowFunction. The getters do not coordinate, so a caller inspects each
 * result separately.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrowFunction;
import com.huawei.ace.language.psi.JavaScriptArrowParameterList;
import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptArrowFunctionImpl extends ASTWrapperPsiElement implements JavaScriptArrowFunction {

  public JavaScriptArrowFunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrowFunction(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a JavaScriptVisitor is given the typed callback; any other visitor falls to the
    // superclass.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptArrowParameterList getArrowParameterList() {
    // This returns the first matching direct child, or null when none exists.
    return findChildByClass(JavaScriptArrowParameterList.class);
  }

  @Override
  @Nullable
  public JavaScriptAssignExpression getAssignExpression() {
    // This returns null when the node holds no assign expression child, for example when the body
    // is written as a block.
    return findChildByClass(JavaScriptAssignExpression.class);
  }

  @Override
  @Nullable
  public JavaScriptBlockStatement getBlockStatement() {
    // This returns null when no block child exists, so a caller seeking the body tries this and
    // getAssignExpression.
    return findChildByClass(JavaScriptBlockStatement.class);
  }

}
