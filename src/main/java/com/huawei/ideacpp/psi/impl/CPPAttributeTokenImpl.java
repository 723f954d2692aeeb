/*
 * Reads the two optional parts of an attribute token, a scoped token and a plain identifier, each
 * as the first direct child of its type.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeScopedToken;
import com.huawei.ideacpp.psi.CPPAttributeToken;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAttributeTokenImpl extends ASTWrapperPsiElement implements CPPAttributeToken {

  public CPPAttributeTokenImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAttributeScopedToken getAttributeScopedToken() {
    // Both getters may return null, so callers must handle a token that has only one of the two
    // parts. An identifier inside the scoped token is not seen by getIdentifier, because only
    // direct children are searched.
    return PsiTreeUtil.getChildOfType(this, CPPAttributeScopedToken.class);
  }

  @Override
  @Nullable
  public CPPIdentifier getIdentifier() {
    return PsiTreeUtil.getChildOfType(this, CPPIdentifier.class);
  }
}
