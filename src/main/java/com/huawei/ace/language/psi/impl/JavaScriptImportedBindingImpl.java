/*
 * Wraps an imported-binding node and only routes visitors; it exposes no child accessors.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptImportedBinding;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptImportedBindingImpl extends ASTWrapperPsiElement implements JavaScriptImportedBinding {
  public JavaScriptImportedBindingImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitImportedBinding(this);
  }

  /**
   * Routing any language visitor to its specific callback, and leaving others to the base class,
   * lets one generic visitor walk reach this node's specific handler.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }
}
