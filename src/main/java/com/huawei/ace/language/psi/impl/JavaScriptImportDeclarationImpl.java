/*
 * Gives the tree node for an import declaration typed access to its parts, and routes visitors to
 * it. Each accessor reads only direct children: two return the first child of their type or null,
 * and one returns every matching child. Nothing is cached, so each call reflects the current tree.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptFromClause;
import com.huawei.ace.language.psi.JavaScriptImportDeclaration;
import com.huawei.ace.language.psi.JavaScriptImportedBinding;
import com.huawei.ace.language.psi.JavaScriptNamedImports;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptImportDeclarationImpl extends ASTWrapperPsiElement implements JavaScriptImportDeclaration {
  public JavaScriptImportDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitImportDeclaration(this);
  }

  /**
   * A language visitor gets the specific import-declaration callback; any other visitor falls back
   * to the generic element handling of the base class.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @Nullable
  public JavaScriptFromClause getFromClause() {
    return (JavaScriptFromClause) this.findChildByClass(JavaScriptFromClause.class);
  }

  @NotNull
  public List<JavaScriptImportedBinding> getImportedBindingList() {
    // Direct children only, kept in source order; an import with no bindings gives an empty list,
    // never null.
    List<JavaScriptImportedBinding> bindings = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptImportedBinding.class);
    return bindings;
  }

  @Nullable
  public JavaScriptNamedImports getNamedImports() {
    return (JavaScriptNamedImports) this.findChildByClass(JavaScriptNamedImports.class);
  }
}
