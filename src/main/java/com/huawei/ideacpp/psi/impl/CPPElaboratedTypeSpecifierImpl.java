/*
 * Exposes the attribute sequence, identifiers and simple template ids that sit directly under an
 * elaborated type specifier node. The single attribute sequence comes back as the first match or
 * null; repeatable parts come back as lists of every direct child of that type, in source order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPElaboratedTypeSpecifierImpl extends ASTWrapperPsiElement implements CPPElaboratedTypeSpecifier {

  public CPPElaboratedTypeSpecifierImpl(@NotNull ASTNode node) {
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
    // Never null: with no identifier children the list is empty. Because identifiers and template
    // ids are gathered separately, their interleaving in the source is lost and must be recovered
    // from the children if needed.
    List<CPPIdentifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    List<CPPSimpleTemplateId> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    return list;
  }

}
