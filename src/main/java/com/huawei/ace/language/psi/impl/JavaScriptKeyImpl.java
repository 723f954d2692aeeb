/*
 * Wraps a property-key node, which may be spelled either as a name or as a string literal. Each
 * accessor returns the first direct child of its type or null, so at most one is usually non-null
 * and callers must check both. Visitors are routed to the key callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptKey;
import com.huawei.ace.language.psi.JavaScriptStringLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptKeyImpl extends ASTWrapperPsiElement implements JavaScriptKey {
  public JavaScriptKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitKey(this);
  }

  /**
   * A language visitor reaches the key callback, while other visitors take the generic element
   * path of the base class.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @Nullable
  public JavaScriptIdentifierName getIdentifierName() {
    // Null when the key is written as a string literal instead of a name.
    return (JavaScriptIdentifierName) this.findChildByClass(JavaScriptIdentifierName.class);
  }

  @Nullable
  public JavaScriptStringLiteral getStringLiteral() {
    // Null when the key is written as a name; for a key in quotes this gives the literal node,
    // quotes included, not its unquoted text.
    return (JavaScriptStringLiteral) this.findChildByClass(JavaScriptStringLiteral.class);
  }
}
