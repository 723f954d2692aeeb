/*
 * A single declarator within a struct member declaration that is named, symbolic, navigable and
 * backed by CPPStructDeclaratorStub, so it can be indexed through stubs and also be treated as a
 * function-like or simple declarator. Every child accessor here is nullable.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Functionish;
import com.huawei.ideacpp.psi.query.SimplishDeclarator;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPStructDeclarator extends CPPPsiElement, Functionish, SimplishDeclarator, CPPNamedElement, SymbolicElement, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPStructDeclaratorStub> {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPBracedInitList getBracedInitList();

  @Override
  @Nullable
  CPPDirectDeclarator getDirectDeclarator();

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPIdentifier getIdentifier();

  @Override
  @Nullable
  CPPPointerDeclarator getPointerDeclarator();

  /**
   * Returned as a raw PsiElement token rather than as a typed node.
   */
  @Nullable
  PsiElement getOctalConstant();

}
