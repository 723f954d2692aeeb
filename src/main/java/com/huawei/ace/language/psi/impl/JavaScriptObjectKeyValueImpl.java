/*
 * PSI element for a key paired with a value expression in an object. It dispatches visitors to
 * visitObjectKeyValue, and both accessors use not-null lookups, so the parse tree must always give
 * this node a key child and an expression child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptKey;
import com.huawei.ace.language.psi.JavaScriptObjectKeyValue;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptObjectKeyValueImpl extends ASTWrapperPsiElement implements JavaScriptObjectKeyValue {
  public JavaScriptObjectKeyValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitObjectKeyValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The JavaScriptVisitor branch reaches visitObjectKeyValue; other visitors get the
    // ASTWrapperPsiElement behaviour.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public JavaScriptExpression getExpression() {
    // A not-null lookup lets callers skip null checks, so a malformed tree without a value
    // expression is not reported to them as null.
    JavaScriptExpression expression = findNotNullChildByClass(JavaScriptExpression.class);
    return expression;
  }

  @Override
  @NotNull
  public JavaScriptKey getKey() {
    // The key is searched by its own type, separately from the value expression, so the order of
    // the two children does not affect either lookup.
    JavaScriptKey k = findNotNullChildByClass(JavaScriptKey.class);
    return k;
  }
}
