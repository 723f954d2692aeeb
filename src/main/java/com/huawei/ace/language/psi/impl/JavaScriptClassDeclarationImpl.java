/*
 * Represents a class declaration that lists its class elements and offers an optional expression
 * child. It implements naming by delegating to JavaScriptPsiImplUtil, so name reads, renames and
 * identifier lookups go through that shared helper. It extends JavaScriptNamedElementImpl rather
 * than the plain wrapper, and visitors of this language reach visitClassDeclaration.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptClassElement;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptClassDeclarationImpl extends JavaScriptNamedElementImpl implements JavaScriptClassDeclaration {
  public JavaScriptClassDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitClassDeclaration(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptClassElement> getClassElementList() {
    // Direct class element children in source order; an empty class body gives an empty list.
    List<JavaScriptClassElement> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptClassElement.class);
    return list;
  }

  @Nullable
  public JavaScriptExpression getExpression() {
    // Returns the first direct expression child, or null when the declaration has none.
    return findChildByClass(JavaScriptExpression.class);
  }

  public String getName() {
    return JavaScriptPsiImplUtil.getName(this);
  }

  public PsiElement setName(String name) {
    return JavaScriptPsiImplUtil.setName(this, name);
  }

  public PsiElement getNameIdentifier() {
    return JavaScriptPsiImplUtil.getNameIdentifier(this);
  }

}
