/*
 * PSI element for a markup tag node that wraps its AST node, supports typed visitor dispatch, and
 * exposes the tag's attributes as its direct attribute children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAttribute;
import com.huawei.ace.language.psi.HmlTag;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlTagImpl extends ASTWrapperPsiElement implements HmlTag {

  public HmlTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitTag(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlAttribute> getAttributeList() {
    // Returns attributes in source order as they sit directly under this tag; attributes of nested
    // tags are not included, and a tag without attributes gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlAttribute.class);
  }

}
