/*
 * Wraps a declaration-prefix node and gives typed access to its identifier child and its optional
 * argument-list child, each found by scanning the direct children on every call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDeclarationPrefixImpl extends ASTWrapperPsiElement implements CPPDeclarationPrefix {

  public CPPDeclarationPrefixImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPArgumentList getArgumentList() {
    // Returns the first direct argument-list child, or null when the prefix has none.
    return PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
  }

  @Override
  @NotNull
  public CPPIdentifier getIdentifier() {
    // Unlike the argument list, the identifier is promised non-null, so the lookup goes through
    // notNullChild instead of returning the raw result.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));
  }

}
