/*
 * Supplies the derived behavior of a declaration's specifier sequence: which symbols it introduces
 * into the current scope, taken from a nested enum or struct specifier, and whether a typedef or
 * static storage class is present.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPStorageClassSpecifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CPPDeclarationSpecifiersMixin extends ASTWrapperPsiElement implements CPPDeclarationSpecifiers, CurrentScopeSymbolDeclarator {
  public CPPDeclarationSpecifiersMixin(@NotNull ASTNode node) {super(node);}

  @NotNull
  @Override
  public List<ISymbol> getDeclaringSymbols() {
    // An enum specifier is checked before a struct specifier, so if both were present only the
    // enum's symbols would be returned.
    CPPEnumSpecifier enumSpecifier = getEnumSpecifier();
    if(enumSpecifier != null)
      return enumSpecifier.getDeclaringSymbols();

    CPPStructSpecifier structSpecifier = getStructSpecifier();
    if(structSpecifier != null)
      return structSpecifier.getDeclaringSymbols();

    // If neither kind is present, as in a plain int declaration, a fresh empty list is returned
    // rather than null.
    return new ArrayList<>();
  }

  @Override
  public boolean isTypedef() {
    // True if any storage class specifier reports typedef, and an empty specifier list gives
    // false; isStatic below works the same way.
    return getStorageClassSpecifierList().stream().anyMatch(CPPStorageClassSpecifier::isTypedef);
  }

  @Override
  public boolean isStatic() {
    return getStorageClassSpecifierList().stream().anyMatch(CPPStorageClassSpecifier::isStatic);
  }
}
