/*
 * Wraps the syntax-tree node of a for-await loop as a PSI element, sends visitors to
 * visitForAwaitStatement and exposes its children through typed getters. Each statement getter
 * returns the first direct child of its type or null, so a caller checks them in turn to find the
 * loop body's kind. The expressions are gathered as a list instead, because several may appear.
 * Null violations in accept and getExpressionList go to one static reporter as numeric codes.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptForAwaitStatement;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptLabelledStatement;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptThrowStatement;
import com.huawei.ace.language.psi.JavaScriptTryStatement;
import com.huawei.ace.language.psi.JavaScriptVariableStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptWithStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptForAwaitStatementImpl extends ASTWrapperPsiElement implements JavaScriptForAwaitStatement {
  public JavaScriptForAwaitStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }

    visitor.visitForAwaitStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }

    // Other visitors fall through to the inherited generic handling, so platform-wide visitors
    // still reach the loop node.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public JavaScriptBlockStatement getBlockStatement() {
    // Each of these statement getters searches only direct children, takes the first match and
    // returns null when none exists; it never searches deeper in the tree.
    return findChildByClass(JavaScriptBlockStatement.class);
  }

  @Nullable
  public JavaScriptBreakStatement getBreakStatement() {
    return findChildByClass(JavaScriptBreakStatement.class);
  }

  @Nullable
  public JavaScriptBreakableStatement getBreakableStatement() {
    return findChildByClass(JavaScriptBreakableStatement.class);
  }

  @Nullable
  public JavaScriptContinueStatement getContinueStatement() {
    return findChildByClass(JavaScriptContinueStatement.class);
  }

  @Nullable
  public JavaScriptDebuggerStatement getDebuggerStatement() {
    return findChildByClass(JavaScriptDebuggerStatement.class);
  }

  @Nullable
  public JavaScriptEmptyStatement getEmptyStatement() {
    return findChildByClass(JavaScriptEmptyStatement.class);
  }

  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Collects every direct JavaScriptExpression child in tree order; when there are none, the
    // result is an empty list, not null.
    List<JavaScriptExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    if (result == null) {
      // Code 3 marks a null list as a broken return contract.
      $$$reportNull$$$0(3);
    }
    return result;
  }

  @Nullable
  public JavaScriptExpressionStatement getExpressionStatement() {
    // The expression statement that forms the loop body is found here, apart from the bare
    // expressions in getExpressionList.
    return findChildByClass(JavaScriptExpressionStatement.class);
  }

  @Nullable
  public JavaScriptIfStatement getIfStatement() {
    return findChildByClass(JavaScriptIfStatement.class);
  }

  @Nullable
  public JavaScriptLabelledStatement getLabelledStatement() {
    return findChildByClass(JavaScriptLabelledStatement.class);
  }

  @Nullable
  public JavaScriptReturnStatement getReturnStatement() {
    return findChildByClass(JavaScriptReturnStatement.class);
  }

  @Nullable
  public JavaScriptThrowStatement getThrowStatement() {
    return findChildByClass(JavaScriptThrowStatement.class);
  }

  @Nullable
  public JavaScriptTryStatement getTryStatement() {
    return findChildByClass(JavaScriptTryStatement.class);
  }

  @Nullable
  public JavaScriptVariableStatement getVariableStatement() {
    return findChildByClass(JavaScriptVariableStatement.class);
  }

  @Nullable
  public JavaScriptWithStatement getWithStatement() {
    return findChildByClass(JavaScriptWithStatement.class);
  }

  private static void $$$reportNull$$$0(int n) {
    String message;
    switch (n) {
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 3:
        message = "@NotNull method %s.%s must not return null";
        break;
    }
    Object[] args;
    // The return-contract message has only two placeholders, so code 3 gets a two-element array.
    switch (n) {
      default:
        args = new Object[3];
        break;
      case 3:
        args = new Object[2];
        break;
    }
    switch (n) {
      default:
        args[0] = "node";
        break;
      case 1:
      case 2:
        args[0] = "visitor";
        break;
      case 3:
        args[0] = "com/huawei/ace/language/psi/impl/JavaScriptForAwaitStatementImpl";
        break;
    }
    switch (n) {
      default:
        args[1] = "com/huawei/ace/language/psi/impl/JavaScriptForAwaitStatementImpl";
        break;
      case 3:
        args[1] = "getExpressionList";
        break;
    }
    switch (n) {
      case 1:
      case 2:
        args[2] = "accept";
        break;
      // Code 3's array has only indices 0 and 1, so writing index 2 would go out of bounds.
      case 3:
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String msg = String.format(message, args);
    // Argument codes and the return code throw different exception types, so a caller can tell a
    // bad input from a broken result.
    switch (n) {
      default:
        throw new IllegalArgumentException(msg);
      case 3:
        throw new IllegalStateException(msg);
    }
  }
}
