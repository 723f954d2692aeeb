/*
 * Exposes the parts of a pseudo-destructor name node through typed lookups over its direct
 * children: an optional decltype specifier and lists of identifiers and simple template ids. Each
 * call rescans the current children, and the lists keep source order and are empty when no child
 * of that class exists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPseudoDestructorName;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPseudoDestructorNameImpl extends ASTWrapperPsiElement implements CPPPseudoDestructorName {
  public CPPPseudoDestructorNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPDecltypeSpecifier getDecltypeSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Identifiers nested inside a template id are not collected, since only direct children are
    // scanned.
    List<CPPIdentifier> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    return childrenOfTypeAsList;
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    List<CPPSimpleTemplateId> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    return childrenOfTypeAsList;
  }
}
