/*
 * PSI element for an object binding pattern that wraps its AST node directly rather than extending
 * the expression base. It dispatches visitors to visitObjectBindingPattern and exposes an optional
 * property list and an optional rest property, each found afresh among direct children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingPropertyList;
import com.huawei.ace.language.psi.JavaScriptBindingRestProperty;
import com.huawei.ace.language.psi.JavaScriptObjectBindingPattern;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptObjectBindingPatternImpl extends ASTWrapperPsiElement implements JavaScriptObjectBindingPattern {
  public JavaScriptObjectBindingPatternImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitObjectBindingPattern(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A non-JavaScript visitor falls through to the ASTWrapperPsiElement handling, not to an
    // expression base class.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptBindingPropertyList getBindingPropertyList() {
    // Returns the first direct child of this type, or null when the pattern has no property list.
    return findChildByClass(JavaScriptBindingPropertyList.class);
  }

  @Override
  @Nullable
  public JavaScriptBindingRestProperty getBindingRestProperty() {
    // Also nullable, and independent of the property list, so a pattern may carry either part,
    // both or neither.
    return findChildByClass(JavaScriptBindingRestProperty.class);
  }
}
