/*
 * Wraps a destructuring parameter as a PSI element that dispatches visitors and exposes three
 * possible forms of the parameter. Each form has its own getter that searches the direct children
 * by type.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptDestructuringArray;
import com.huawei.ace.language.psi.JavaScriptDestructuringObject;
import com.huawei.ace.language.psi.JavaScriptDestructuringParameter;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptDestructuringParameterImpl extends ASTWrapperPsiElement implements JavaScriptDestructuringParameter {
  public JavaScriptDestructuringParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDestructuringParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors reach visitDestructuringParameter, and others take the superclass's generic
    // route.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptAssignExpression getAssignExpression() {
    // Returns the first direct assign-expression child, or null when the parameter has none.
    return findChildByClass(JavaScriptAssignExpression.class);
  }

  @Override
  @Nullable
  public JavaScriptDestructuringArray getDestructuringArray() {
    // This is an independent lookup of the first direct array-pattern child, or null. Callers test
    // each getter for null to learn which form is present.
    return findChildByClass(JavaScriptDestructuringArray.class);
  }

  @Override
  @Nullable
  public JavaScriptDestructuringObject getDestructuringObject() {
    // Returns the first direct object-pattern child, or null. None of the three getters checks
    // what the others return.
    return findChildByClass(JavaScriptDestructuringObject.class);
  }

}
