/*
 * PSI node for a double-quoted string built directly on the platform AST wrapper. Its only
 * structured content is the braced expressions that appear as its direct children, and visitors
 * are dispatched to the double-string callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBracedExpression;
import com.huawei.ace.language.psi.HmlDoubleString;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlDoubleStringImpl extends ASTWrapperPsiElement implements HmlDoubleString {

  public HmlDoubleStringImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitDoubleString(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Double dispatch: an HmlVisitor goes to visitDoubleString, and any other visitor uses the
    // wrapper's default accept.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlBracedExpression> getBracedExpressionList() {
    // Gathers the direct braced-expression children in source order. A string with no braced parts
    // yields an empty list.
    final List<HmlBracedExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlBracedExpression.class);
    return list;
  }
}
