/*
 * Struct or class specifier node that is at once a named, navigable element backed by
 * CPPStructSpecifierStub, a type provider and a declarator of symbols in the current scope. It
 * holds an optional attribute sequence, base clause and body, plus identifier and simple template
 * id lists that are empty when none are written.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.ClassHeadTokenTypes;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPStructSpecifier extends CPPPsiElement, ClassHeadTokenTypes, StructSpecifierLike, TypeProvider, CPPNamedElement, CurrentScopeSymbolDeclarator, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPStructSpecifierStub> {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Override
  @Nullable
  CPPBaseClause getBaseClause();

  @NotNull
  List<CPPIdentifier> getIdentifierList();

  @NotNull
  List<CPPSimpleTemplateId> getSimpleTemplateIdList();

  /**
   * Null when the specifier has no body, so code walking members must check this first.
   */
  @Nullable
  CPPStructBody getStructBody();

}
