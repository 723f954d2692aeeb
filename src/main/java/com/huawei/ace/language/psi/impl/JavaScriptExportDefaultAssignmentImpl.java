/*
 * Wraps the syntax-tree node for an export-default assignment as a PSI element, sends visitors to
 * their JavaScript-specific callback and exposes the assigned expression as a required child.
 * Contract breaches in accept and getExpression go to one static reporter, which turns a numeric
 * code into a formatted exception.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExportDefaultAssignment;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExportDefaultAssignmentImpl extends ASTWrapperPsiElement implements JavaScriptExportDefaultAssignment {
  public JavaScriptExportDefaultAssignmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitExportDefaultAssignment(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    // Visitors that are not a JavaScriptVisitor fall back to the base class's generic handling, so
    // plain platform visitors still reach this element.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public JavaScriptExpression getExpression() {
    // Takes the first direct JavaScriptExpression child; code 3 reports a null result as a broken
    // return contract rather than a bad argument.
    JavaScriptExpression result = findNotNullChildByClass(JavaScriptExpression.class);
    if (result == null) {
      $$$reportNull$$$0(3);
    }
    return result;
  }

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
        args[0] = "com/huawei/ace/language/psi/impl/JavaScriptExportDefaultAssignmentImpl";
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
        args[1] = "com/huawei/ace/language/psi/impl/JavaScriptExportDefaultAssignmentImpl";
        break;
    }
    switch (n) {

      case 1:
      case 2:
        args[2] = "accept";
        break;
      // Code 3 has only two slots, so it must leave args[2] unwritten.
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
