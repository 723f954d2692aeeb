/*
 * Wraps a declaration-specifiers node and exposes each kind of specifier it can hold, on top of
 * what it inherits from its mixin base. Every accessor rescans the node's direct children when
 * called, and nothing is cached between calls. Attributes, builtin type words, function
 * specifiers, storage-class specifiers and type qualifiers come back as lists. The remaining kinds
 * come back as the first matching child, or null when there is none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPFunctionSpecifier;
import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPStorageClassSpecifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPDeclarationSpecifiersMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDeclarationSpecifiersImpl extends CPPDeclarationSpecifiersMixin implements CPPDeclarationSpecifiers {

  public CPPDeclarationSpecifiersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @NotNull
  public List<CPPBuiltinType> getBuiltinTypeList() {
    // Several builtin-type children yield several entries in source order; for example, two such
    // children give a list of size two.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBuiltinType.class);
  }

  @Override
  @Nullable
  public CPPDecltypeSpecifier getDecltypeSpecifier() {
    // Single-valued lookups take the first direct child of the type, so a second child of the same
    // type is ignored; when there is none, the result is null.
    return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
  }

  @Override
  @Nullable
  public CPPElaboratedTypeSpecifier getElaboratedTypeSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPElaboratedTypeSpecifier.class);
  }

  @Override
  @Nullable
  public CPPEnumSpecifier getEnumSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPEnumSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPFunctionSpecifier> getFunctionSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPFunctionSpecifier.class);
  }

  @Override
  @Nullable
  public CPPMemorySpaceQualifier getMemorySpaceQualifier() {
    // Null when no memory-space qualifier is an immediate child of this node.
    return PsiTreeUtil.getChildOfType(this, CPPMemorySpaceQualifier.class);
  }

  @Override
  @Nullable
  public CPPNamedType getNamedType() {
    // Finds a named-type child only at the top level of the specifiers; a name inside a struct or
    // enum specifier is not reached by this lookup.
    return PsiTreeUtil.getChildOfType(this, CPPNamedType.class);
  }

  @Override
  @NotNull
  public List<CPPStorageClassSpecifier> getStorageClassSpecifierList() {
    // Returns an empty list, not null, when no storage-class specifier is present, so callers can
    // iterate without a check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStorageClassSpecifier.class);
  }

  @Override
  @Nullable
  public CPPStructSpecifier getStructSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPStructSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPTypeQualifier> getTypeQualifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
  }

  @Override
  @Nullable
  public CPPTypenameSpecifier getTypenameSpecifier() {
    // Like the other single lookups, this returns null unless a typename specifier is an immediate
    // child.
    return PsiTreeUtil.getChildOfType(this, CPPTypenameSpecifier.class);
  }

}
