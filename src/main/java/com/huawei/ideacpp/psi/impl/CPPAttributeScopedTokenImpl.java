/*
 * Exposes the identifiers that sit directly under a scoped attribute token as a list, which is
 * read from the tree again on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeScopedToken;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeScopedTokenImpl extends ASTWrapperPsiElement implements CPPAttributeScopedToken {

  public CPPAttributeScopedTokenImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Identifiers nested deeper than one level are not included. Order follows the source, and the
    // list is empty rather than null when none exist.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
  }
}
