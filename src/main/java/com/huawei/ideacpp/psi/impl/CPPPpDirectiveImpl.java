/*
 * Represents a preprocessor directive that can be built either from a parsed AST node or from a
 * stub with its element type, both forwarded to the mixin base. The two getters find the
 * end-of-line token and the text token among direct children by element type, returning null when
 * absent.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.mixin.CPPPPDirectiveMixin;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveElementType;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPpDirectiveImpl extends CPPPPDirectiveMixin implements CPPPpDirective {
  public CPPPpDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public CPPPpDirectiveImpl(CPPPPDirectiveStub stub, CPPPPDirectiveElementType type) {
    super(stub, type);
  }

  @Override
  @Nullable
  public PsiElement getPpEol() {
    return this.findChildByType(CPPElementTypes.ppEolToken);
  }

  @Override
  @Nullable
  public PsiElement getPpText() {
    return this.findChildByType(CPPElementTypes.ppTextToken);
  }
}
