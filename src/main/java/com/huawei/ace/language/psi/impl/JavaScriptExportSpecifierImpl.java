/*
 * Wraps the syntax-tree node for one export specifier as a PSI element whose only behaviour is
 * visitor dispatch: a JavaScriptVisitor gets visitExportSpecifier, and any other visitor gets the
 * base class's generic handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExportSpecifier;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptExportSpecifierImpl extends ASTWrapperPsiElement implements JavaScriptExportSpecifier {
  public JavaScriptExportSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitExportSpecifier(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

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
    args[1] = "com/huawei/ace/language/psi/impl/JavaScriptExportSpecifierImpl";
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
