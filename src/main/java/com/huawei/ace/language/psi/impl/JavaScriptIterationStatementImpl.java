/*
 * Wraps a loop-statement node whose concrete loop form is one of its direct children. Five
 * accessors each look for one loop form, the do-while, for-await, for-in, for and while kinds, and
 * return the first direct child of that kind or null. To learn which form a given node holds, a
 * caller checks the accessors for a non-null result. Visitors are routed to the
 * iteration-statement callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDoWhileStatement;
import com.huawei.ace.language.psi.JavaScriptForAwaitStatement;
import com.huawei.ace.language.psi.JavaScriptForInStatement;
import com.huawei.ace.language.psi.JavaScriptForStatement;
import com.huawei.ace.language.psi.JavaScriptIterationStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptWhileStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptIterationStatementImpl extends ASTWrapperPsiElement implements JavaScriptIterationStatement {
  public JavaScriptIterationStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitIterationStatement(this);
  }

  /**
   * Language visitors get the iteration-statement callback, not a callback for the inner loop
   * kind; that inner child is reached only through the accessors below.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @Nullable
  public JavaScriptDoWhileStatement getDoWhileStatement() {
    // Null when the loop is of another form; the lookup only checks direct children, so loops
    // nested in the body are not found.
    return (JavaScriptDoWhileStatement) this.findChildByClass(JavaScriptDoWhileStatement.class);
  }

  @Nullable
  public JavaScriptForAwaitStatement getForAwaitStatement() {
    return (JavaScriptForAwaitStatement) this.findChildByClass(JavaScriptForAwaitStatement.class);
  }

  @Nullable
  public JavaScriptForInStatement getForInStatement() {
    // Lookup is by class, so a for-in child matches only if its node type maps to this interface,
    // even though it begins with the same keyword as a plain for loop.
    return (JavaScriptForInStatement) this.findChildByClass(JavaScriptForInStatement.class);
  }

  @Nullable
  public JavaScriptForStatement getForStatement() {
    // Only a direct child of the plain for form is returned; null means this statement holds some
    // other loop kind.
    return (JavaScriptForStatement) this.findChildByClass(JavaScriptForStatement.class);
  }

  @Nullable
  public JavaScriptWhileStatement getWhileStatement() {
    return (JavaScriptWhileStatement) this.findChildByClass(JavaScriptWhileStatement.class);
  }
}
