/*
 * Wraps the parameter portion of an arrow function. It offers three independent nullable lookups,
 * for a binding identifier, a binding pattern and an expression, each returning the first direct
 * child of its type. Visitors are dispatched to visitArrowParameterList.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrowParameterList;
import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptBindingPattern;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptArrowParameterListImpl extends ASTWrapperPsiElement implements JavaScriptArrowParameterList {

  public JavaScriptArrowParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrowParameterList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A non-language visitor takes the superclass path instead of the typed callback.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptBindingIdentifier getBindingIdentifier() {
    // This returns null when no identifier child is present.
    return findChildByClass(JavaScriptBindingIdentifier.class);
  }

  @Override
  @Nullable
  public JavaScriptBindingPattern getBindingPattern() {
    // This returns null when the parameters contain no binding pattern child.
    return findChildByClass(JavaScriptBindingPattern.class);
  }

  @Override
  @Nullable
  public JavaScriptExpression getExpression() {
    // Any direct child whose class implements JavaScriptExpression matches, and only the first one
    // in source order is returned. The result is null if there is none.
    return findChildByClass(JavaScriptExpression.class);
  }

}
