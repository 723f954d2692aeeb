/*
 * Models a catch block as a PSI element. The caught value is reached through two nullable lookups,
 * one for an identifier and one for a binding pattern, and the body is a block statement that must
 * be present. Visitors that understand this language reach visitCatchBlock.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptBindingPattern;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptCatchBlock;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCatchBlockImpl extends ASTWrapperPsiElement implements JavaScriptCatchBlock {
  public JavaScriptCatchBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitCatchBlock(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public JavaScriptBindingIdentifier getBindingIdentifier() {
    // Null when no direct identifier child exists.
    return findChildByClass(JavaScriptBindingIdentifier.class);
  }

  @Nullable
  public JavaScriptBindingPattern getBindingPattern() {
    return findChildByClass(JavaScriptBindingPattern.class);
  }

  @Override
  @NotNull
  public JavaScriptBlockStatement getBlockStatement() {
    // Asserts that a block child exists, so a tree without one fails here rather than handing null
    // to callers.
    JavaScriptBlockStatement childByClass = findNotNullChildByClass(JavaScriptBlockStatement.class);
    return childByClass;
  }

}
