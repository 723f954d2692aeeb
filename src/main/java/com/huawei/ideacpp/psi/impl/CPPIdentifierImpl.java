/*
 * Exposes the identifier token of a parsed identifier; other behaviour comes from
 * CPPIdentifierMixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.mixin.CPPIdentifierMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CPPIdentifierImpl extends CPPIdentifierMixin implements CPPIdentifier {

  public CPPIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public PsiElement getIdent() {
    // The token is required: the lookup for a missing identToken child goes through notNullChild
    // rather than being returned as null.
    return notNullChild(findChildByType(CPPElementTypes.identToken));
  }

}
