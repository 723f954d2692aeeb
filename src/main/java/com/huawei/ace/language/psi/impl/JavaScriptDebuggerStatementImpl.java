/*
 * Wraps a debugger-statement AST node as a PSI element that only routes visitors to the matching
 * callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptDebuggerStatementImpl extends ASTWrapperPsiElement implements JavaScriptDebuggerStatement {
  public JavaScriptDebuggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDebuggerStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A language visitor reaches visitDebuggerStatement, and any other visitor goes through the
    // superclass's generic accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

}
