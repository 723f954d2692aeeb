/*
 * Exposes the parts of a struct member declaration, namely optional attributes, a target specifier
 * and declaration specifiers, plus its declarators, all read from direct children on a mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPTargetSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPStructDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPStructDeclarationImpl extends CPPStructDeclarationMixin implements CPPStructDeclaration {

  public CPPStructDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @Nullable
  public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
    // Null when the declaration has no specifiers child, so callers must not assume a type part is
    // present.
    return PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class);
  }

  @Override
  @NotNull
  public List<CPPStructDeclarator> getStructDeclaratorList() {
    // One declaration may introduce several members, so each declarator is a separate entry in
    // source order; the list is empty when none were parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStructDeclarator.class);
  }

  @Override
  @Nullable
  public CPPTargetSpecifier getTargetSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPTargetSpecifier.class);
  }

}
