/*
 * Wraps the syntax-tree node of a finally clause as a PSI element, sends visitors to
 * visitFinallyBlock and exposes its body as a required block-statement child. Null violations in
 * accept or getBlockStatement become codes handled by one static reporter.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFinallyBlock;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptFinallyBlockImpl extends ASTWrapperPsiElement implements JavaScriptFinallyBlock {
  public JavaScriptFinallyBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitFinallyBlock(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    // Any visitor other than a JavaScriptVisitor goes to the inherited generic handling instead of
    // the finally-specific callback.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public JavaScriptBlockStatement getBlockStatement() {
    // The body is the first direct JavaScriptBlockStatement child; a null here is reported with
    // code 3.
    JavaScriptBlockStatement result = findNotNullChildByClass(JavaScriptBlockStatement.class);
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
        args[0] = "com/huawei/ace/language/psi/impl/JavaScriptFinallyBlockImpl";
        break;
      default:
        args[0] = "node";
        break;
    }
    switch (n) {

      case 3:
        args[1] = "getBlockStatement";
        break;
      default:
        args[1] = "com/huawei/ace/language/psi/impl/JavaScriptFinallyBlockImpl";
        break;
    }
    switch (n) {

      case 1:
      case 2:
        args[2] = "accept";
        break;
      // The two-slot array for code 3 has no index 2, so that case must skip the write.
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
