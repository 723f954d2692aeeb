/*
 * PSI element for an object literal that dispatches visitors to visitObjectLiteral and exposes its
 * property definitions. The definitions are read from direct children on each call, so edits to
 * the tree show up without any cache to refresh.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptObjectLiteral;
import com.huawei.ace.language.psi.JavaScriptPropertyDefinition;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptObjectLiteralImpl extends JavaScriptExpressionImpl implements JavaScriptObjectLiteral {
  public JavaScriptObjectLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitObjectLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptPropertyDefinition> getPropertyDefinitionList() {
    // Only direct children are collected, in source order; an empty literal yields an empty list,
    // never null, and nested literals inside values add nothing here.
    List<JavaScriptPropertyDefinition> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptPropertyDefinition.class);
    return list;
  }
}
