/*
 * Wraps a pointer operator node and returns its parts by type: at most one attribute specifier
 * sequence, plus lists of identifiers, simple template ids and type qualifiers. The list getters
 * collect every direct child of the class in source order and return an empty list when there are
 * none, so callers need no null check. Deeper descendants are not included.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPointerOperatorImpl extends ASTWrapperPsiElement implements CPPPointerOperator {
  public CPPPointerOperatorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Identifiers and template ids come back in separate lists, so their order relative to each
    // other is lost; comparing text offsets recovers it.
    List<CPPIdentifier> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    return childrenOfTypeAsList;
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    List<CPPSimpleTemplateId> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    return childrenOfTypeAsList;
  }

  @Override
  @NotNull
  public List<CPPTypeQualifier> getTypeQualifierList() {
    // Every qualifier directly under the node is kept, so a repeated qualifier appears twice in
    // the list.
    List<CPPTypeQualifier> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
    return childrenOfTypeAsList;
  }
}
