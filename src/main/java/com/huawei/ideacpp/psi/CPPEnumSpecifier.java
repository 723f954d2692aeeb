/*
 * PSI interface for an enum specifier: its attributes, base clause, enumerators and name parts.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The enum is stub-based and named, and it declares a symbol in the current scope, so it can be
 * indexed and navigated to.
 */
public interface CPPEnumSpecifier extends CPPPsiElement, CPPNamedElement, CurrentScopeSymbolDeclarator, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPEnumSpecifierStub> {
  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPEnumBase getEnumBase();

  /**
   * Empty when the enum has no enumerators; each enumerator is its own named declaration.
   */
  @NotNull
  List<CPPEnumerator> getEnumeratorList();

  /**
   * A list because the name may consist of several identifier parts.
   */
  @NotNull
  List<CPPIdentifier> getIdentifierList();

  @NotNull
  List<CPPSimpleTemplateId> getSimpleTemplateIdList();

}
