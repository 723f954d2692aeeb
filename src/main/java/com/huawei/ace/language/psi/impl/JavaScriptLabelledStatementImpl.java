/*
 * Wraps a parsed labelled JavaScript statement so that IDE tree walkers can visit it and reach the
 * statement the label is attached to. The two accept methods route visitors: a JavaScript visitor
 * goes straight to its labelled-statement callback, and any other visitor falls back to the base
 * element behaviour. Each getter looks for the first direct child of one statement kind and
 * returns null when there is no such child. Because only direct children are searched, what each
 * getter returns depends on how the parser nested the labelled body.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptLabelledStatementImpl extends ASTWrapperPsiElement  implements JavaScriptLabelledStatement {
  /**
   * Keeps the given tree node. The class has no fields of its own, so every getter below reads
   * that node's current children.
   */
  public JavaScriptLabelledStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This is the typed entry point. It calls the labelled-statement callback, so a visitor subclass
   * can handle this node without an instanceof check.
   */
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLabelledStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test guards the cast. A visitor that is not JavaScript-aware takes the
    // inherited path instead, so plain tree walkers still reach this element.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptBlockStatement getBlockStatement() {
    // Returns the first direct child that is a block statement, as when a label precedes a braced
    // block. Deeper descendants are not searched, and null comes back if there is no such child.
    return findChildByClass(JavaScriptBlockStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptBreakStatement getBreakStatement() {
    return findChildByClass(JavaScriptBreakStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptBreakableStatement getBreakableStatement() {
    // Matches by interface type, so the first child whose class implements the breakable interface
    // is returned, whatever its concrete statement kind.
    return findChildByClass(JavaScriptBreakableStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptContinueStatement getContinueStatement() {
    return findChildByClass(JavaScriptContinueStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptDebuggerStatement getDebuggerStatement() {
    return findChildByClass(JavaScriptDebuggerStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptEmptyStatement getEmptyStatement() {
    return findChildByClass(JavaScriptEmptyStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptExpressionStatement getExpressionStatement() {
    return findChildByClass(JavaScriptExpressionStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptFunctionDeclaration getFunctionDeclaration() {
    return findChildByClass(JavaScriptFunctionDeclaration.class);
  }

  @Override
  @Nullable
  public JavaScriptIfStatement getIfStatement() {
    return findChildByClass(JavaScriptIfStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptLabelledStatement getLabelledStatement() {
    // Finds a label nested directly inside this one, as in a: b: followed by a statement. Only a
    // direct child can match, never this element itself.
    return findChildByClass(JavaScriptLabelledStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptReturnStatement getReturnStatement() {
    return findChildByClass(JavaScriptReturnStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptThrowStatement getThrowStatement() {
    return findChildByClass(JavaScriptThrowStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptTryStatement getTryStatement() {
    return findChildByClass(JavaScriptTryStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptVariableStatement getVariableStatement() {
    return findChildByClass(JavaScriptVariableStatement.class);
  }

  @Override
  @Nullable
  public JavaScriptWithStatement getWithStatement() {
    // As with the other getters, null means either that the body is some other kind of statement
    // or that no body was parsed.
    return findChildByClass(JavaScriptWithStatement.class);
  }

}
