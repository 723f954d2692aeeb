/*
 * Wraps the syntax-tree node of an expression statement as a PSI element, sends visitors to
 * visitExpressionStatement and exposes the statement's expression as a required child. The accept
 * overloads and the getter pass null violations as codes to one static reporter.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExpressionStatementImpl extends ASTWrapperPsiElement implements JavaScriptExpressionStatement {
  public JavaScriptExpressionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitExpressionStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    // Non-JavaScript visitors take the inherited generic path, so this element still shows up in
    // ordinary tree walks.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public JavaScriptExpression getExpression() {
    // Returns the first direct child of type JavaScriptExpression; a null here is reported with
    // code 3 as a failed return contract.
    JavaScriptExpression result = findNotNullChildByClass(JavaScriptExpression.class);
    if (result == null) {
      $$$reportNull$$$0(3);
    }
    return result;
  }

  /**
   * Codes 1 and 2 become IllegalArgumentException naming 'visitor' and accept, code 3 becomes
   * IllegalStateException naming getExpression, and any other code becomes
   * IllegalArgumentException for the constructor's node.
   */
  private static void $$$reportNull$$$0(int n) {
    String message;
    switch (n) {

      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 3:
        message = "@NotNull method %s.%s must not return null";
        break;
    }
    Object[] args;
    switch (n) {

      default:
        args = new Object[3];
        break;
      case 3:
        args = new Object[2];
        break;
    }

    switch (n) {

      case 1:
      case 2:
        args[0] = "visitor";
        break;

      case 3:
        args[0] = "com/huawei/ace/language/psi/impl/JavaScriptExpressionStatementImpl";
        break;
      default:
        args[0] = "node";
        break;
    }
    switch (n) {

      case 3:
        args[1] = "getExpression";
        break;
      default:
        args[1] = "com/huawei/ace/language/psi/impl/JavaScriptExpressionStatementImpl";
        break;
    }
    switch (n) {

      case 1:
      case 2:
        args[2] = "accept";
        break;
      // With code 3 the array holds two entries, so index 2 is left alone.
      case 3:
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String msg = String.format(message, args);
    switch (n) {

      default:
        throw new IllegalArgumentException(msg);
      case 3:
        throw new IllegalStateException(msg);
    }
  }
}
