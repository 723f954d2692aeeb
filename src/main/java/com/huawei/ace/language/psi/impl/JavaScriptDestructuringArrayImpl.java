/*
 * Wraps an array destructuring pattern as a PSI element. It routes visitors to their callback and
 * exposes its element and elision children as two separate lists that are rebuilt from the tree on
 * each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayElement;
import com.huawei.ace.language.psi.JavaScriptDestructuringArray;
import com.huawei.ace.language.psi.JavaScriptElision;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptDestructuringArrayImpl extends ASTWrapperPsiElement implements JavaScriptDestructuringArray {
  public JavaScriptDestructuringArrayImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDestructuringArray(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only JavaScriptVisitor instances get the typed callback, and other visitors use the
    // superclass path.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptArrayElement> getArrayElementList() {
    // Lists direct array-element children in source order, or an empty list if there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptArrayElement.class);
  }

  @Override
  @NotNull
  public List<JavaScriptElision> getElisionList() {
    // Elisions are kept apart from the elements. For children element, elision, element, this
    // returns one item and the other list returns two, so element positions must be read from the
    // child order itself.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptElision.class);
  }

}
