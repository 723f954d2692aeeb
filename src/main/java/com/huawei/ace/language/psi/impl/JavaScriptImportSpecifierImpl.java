/*
 * Wraps an import-specifier node, dispatching visitors to its callback and exposing its single
 * required string-literal child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptImportSpecifier;
import com.huawei.ace.language.psi.JavaScriptStringLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptImportSpecifierImpl extends ASTWrapperPsiElement implements JavaScriptImportSpecifier {
  public JavaScriptImportSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitImportSpecifier(this);
  }

  /**
   * A language-specific visitor is cast and routed to the specific callback, and every other
   * visitor takes the base class path.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @NotNull
  public JavaScriptStringLiteral getStringLiteral() {
    // The not-null lookup treats a missing literal as an error instead of handing null to callers,
    // so the grammar must always give this node a string literal.
    JavaScriptStringLiteral literal = (JavaScriptStringLiteral) this.findNotNullChildByClass(JavaScriptStringLiteral.class);
    return literal;
  }
}
