/*
 * Serves as the abstract base for expression PSI elements: it wraps a syntax-tree node and sends a
 * JavaScriptVisitor to visitExpression, while other visitors go to the base class's generic
 * handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class JavaScriptExpressionImpl extends ASTWrapperPsiElement implements JavaScriptExpression {
  public JavaScriptExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    // Subclasses that do not override accept also land on visitExpression through this branch.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Every code throws IllegalArgumentException; codes 1 and 2 name 'visitor' and accept, and any
   * other code names 'node' and the constructor.
   */
  private static void $$$reportNull$$$0(int n) {
    Object[] args = new Object[3];
    switch (n) {

      default:
        args[0] = "node";
        break;
      case 1:
      case 2:
        args[0] = "visitor";
        break;
    }
    args[1] = "com/huawei/ace/language/psi/impl/JavaScriptExpressionImpl";
    switch (n) {

      case 1:
      case 2:
        args[2] = "accept";
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
    throw new IllegalArgumentException(msg);
  }
}
