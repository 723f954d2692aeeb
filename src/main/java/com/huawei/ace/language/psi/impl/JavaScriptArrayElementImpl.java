/*
 * Wraps one element of an array. The element may hold a rest part, an assignment-level expression,
 * or neither. Each part is looked up independently among the node's children, and visitors are
 * dispatched to visitArrayElement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayElement;
import com.huawei.ace.language.psi.JavaScriptArrayElementRest;
import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptArrayElementImpl extends ASTWrapperPsiElement implements JavaScriptArrayElement {

  public JavaScriptArrayElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitArrayElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes language visitors to the typed callback above; all others get the inherited
    // behaviour.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptArrayElementRest getArrayElementRest() {
    // This returns null when the element has no rest child. It does not check whether an assign
    // expression is also present.
    return findChildByClass(JavaScriptArrayElementRest.class);
  }

  @Override
  @Nullable
  public JavaScriptAssignExpression getAssignExpression() {
    // This likewise returns null when absent, so callers check both getters to learn which form
    // the element takes.
    return findChildByClass(JavaScriptAssignExpression.class);
  }

}
