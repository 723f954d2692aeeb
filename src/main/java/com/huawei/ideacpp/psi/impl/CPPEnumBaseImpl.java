/*
 * Splits the direct children of an enum base node by PSI kind, returning for each kind a list of
 * every child of that kind in source order, or an empty list when none exist. Each call rescans
 * the children on its own and nothing is cached, so calls can come in any order. Because each kind
 * has its own list, the relative order of, say, a qualifier and a named type is not kept; callers
 * that need it must walk the children themselves.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPEnumBase;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPEnumBaseImpl extends ASTWrapperPsiElement implements CPPEnumBase {

  public CPPEnumBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList() {
    // Attribute sequences may appear more than once here, so this returns a list rather than a
    // single nullable child.
    List<CPPAttributeSpecifierSeq> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeSpecifierSeq.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPBuiltinType> getBuiltinTypeList() {
    // An empty list here does not mean the base has no type; the type may instead be reported
    // under another of these lists.
    List<CPPBuiltinType> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBuiltinType.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPDecltypeSpecifier> getDecltypeSpecifierList() {
    List<CPPDecltypeSpecifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDecltypeSpecifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPElaboratedTypeSpecifier> getElaboratedTypeSpecifierList() {
    List<CPPElaboratedTypeSpecifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPElaboratedTypeSpecifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPEnumSpecifier> getEnumSpecifierList() {
    List<CPPEnumSpecifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPEnumSpecifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPMemorySpaceQualifier> getMemorySpaceQualifierList() {
    List<CPPMemorySpaceQualifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMemorySpaceQualifier.class);
    // Matching is by instanceof, so a child implementing several of these interfaces would appear
    // in each matching list.
    return list;
  }

  @Override
  @NotNull
  public List<CPPNamedType> getNamedTypeList() {
    List<CPPNamedType> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPNamedType.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPStructSpecifier> getStructSpecifierList() {
    List<CPPStructSpecifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStructSpecifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPTypeQualifier> getTypeQualifierList() {
    // Qualifiers are kept apart from the type they modify; combining them with the named or
    // builtin type is left to the caller.
    List<CPPTypeQualifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPTypenameSpecifier> getTypenameSpecifierList() {
    // Each call builds a new list rather than a live view, so edits to the tree after the call are
    // not reflected in it.
    List<CPPTypenameSpecifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypenameSpecifier.class);
    return list;
  }

}
