/*
 * Wraps a variable initializer node, which holds exactly one assignment expression, and routes
 * visitors to its callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptInitializer;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptInitializerImpl extends ASTWrapperPsiElement implements JavaScriptInitializer {
  public JavaScriptInitializerImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitInitializer(this);
  }

  /**
   * Language visitors reach the initializer callback, and others get the generic element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @NotNull
  public JavaScriptAssignExpression getAssignExpression() {
    // Only a direct child is found; the not-null lookup treats its absence as an error, so callers
    // may use the result without a null check.
    JavaScriptAssignExpression expression = (JavaScriptAssignExpression) this.findNotNullChildByClass(JavaScriptAssignExpression.class);
    return expression;
  }
}
