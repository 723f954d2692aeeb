/*
 * An attribute specifier sequence can hold three kinds of specifier: alignment, attribute and
 * legacy attribute. Each kind is returned as its own list of direct children, and every list is
 * rebuilt on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAlignmentSpecifier;
import com.huawei.ideacpp.psi.CPPAttributeSpecifier;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPLegacyAttributeSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeSpecifierSeqImpl extends ASTWrapperPsiElement implements CPPAttributeSpecifierSeq {

  public CPPAttributeSpecifierSeqImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPAlignmentSpecifier> getAlignmentSpecifierList() {
    // The three lists are filtered separately, so their relative order is lost. A sequence of
    // attribute, alignment, attribute gives two attribute entries and one alignment entry, with no
    // record that the alignment lay between them.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAlignmentSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPAttributeSpecifier> getAttributeSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPLegacyAttributeSpecifier> getLegacyAttributeSpecifierList() {
    // Empty, not null, when the sequence holds no legacy specifiers.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPLegacyAttributeSpecifier.class);
  }
}
