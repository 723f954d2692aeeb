/*
 * Wraps an object destructuring pattern as a PSI element. It dispatches visitors and exposes full
 * and short property children through two separate lookups against the tree.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDestructuringObject;
import com.huawei.ace.language.psi.JavaScriptDestructuringProperty;
import com.huawei.ace.language.psi.JavaScriptDestructuringShortProperty;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptDestructuringObjectImpl extends ASTWrapperPsiElement implements JavaScriptDestructuringObject {
  public JavaScriptDestructuringObjectImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDestructuringObject(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A language visitor reaches visitDestructuringObject, and any other visitor falls back to the
    // superclass's accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptDestructuringProperty> getDestructuringPropertyList() {
    // Returns only the direct full-property children in source order, or an empty list when there
    // are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptDestructuringProperty.class);
  }

  @Override
  @NotNull
  public List<JavaScriptDestructuringShortProperty> getDestructuringShortPropertyList() {
    // Short properties are collected separately. For a pattern with children full, short, full,
    // this list has one entry and the other has two, and their relative order is not kept across
    // the two lists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptDestructuringShortProperty.class);
  }

}
