/*
 * Alias-declaration node giving access to its attributes, declared name and aliased type; further
 * behavior comes from its mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.mixin.CPPAliasDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAliasDeclarationImpl extends CPPAliasDeclarationMixin implements CPPAliasDeclaration {

  public CPPAliasDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null when the declaration carries no attribute sequence child.
   */
  @Nullable
  @Override
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  /**
   * The name is treated as mandatory: notNullChild raises an error instead of returning null if
   * the tree has no identifier child, so callers need no null check.
   */
  @NotNull
  @Override
  public CPPIdentifier getIdentifier() {
    @NotNull CPPIdentifier o = notNullChild(
        PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));
    return o;
  }

  /**
   * The aliased type may be absent, so this can return null even though the identifier is
   * required.
   */
  @Nullable
  @Override
  public CPPTypeId getTypeId() {
    return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
  }

}
