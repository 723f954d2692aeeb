/*
 * PSI node for a markup element: a required start tag, an optional end tag, and content made of
 * nested elements, tags, text and braced expressions. Each accessor searches only the direct
 * children when it is called and keeps no state between calls, so results always reflect the
 * current AST. Visitors are dispatched to the element-specific callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBracedExpression;
import com.huawei.ace.language.psi.HmlElement;
import com.huawei.ace.language.psi.HmlEndTag;
import com.huawei.ace.language.psi.HmlStartTag;
import com.huawei.ace.language.psi.HmlTag;
import com.huawei.ace.language.psi.HmlText;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlElementImpl extends ASTWrapperPsiElement implements HmlElement {

  public HmlElementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Hml visitors get visitElement with this node, and other visitors get the wrapper's default
    // handling.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlBracedExpression> getBracedExpressionList() {
    // Direct children only, so braced expressions inside nested elements belong to those elements'
    // own lists.
    final List<HmlBracedExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlBracedExpression.class);
    return list;
  }

  @Override
  @NotNull
  public List<HmlElement> getElementList() {
    // Returns only immediate child elements, never deeper descendants. Walking a whole tree means
    // recursing through each child's getElementList.
    final List<HmlElement> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlElement.class);
    return list;
  }

  @Override
  @Nullable
  public HmlEndTag getEndTag() {
    // Null when there is no end tag child, for example when the element is left unclosed.
    return findChildByClass(HmlEndTag.class);
  }

  @Override
  @NotNull
  public HmlStartTag getStartTag() {
    // Unlike getEndTag, a missing start tag is treated as broken tree structure: the platform
    // helper fails instead of returning null.
    final HmlStartTag child = findNotNullChildByClass(HmlStartTag.class);
    return child;
  }

  @Override
  @NotNull
  public List<HmlTag> getTagList() {
    // Empty when no direct tag children exist.
    final List<HmlTag> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlTag.class);
    return list;
  }

  @Override
  @NotNull
  public List<HmlText> getTextList() {
    // Text nodes come back in source order, and the list is empty rather than null.
    final List<HmlText> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlText.class);
    return list;
  }
}
