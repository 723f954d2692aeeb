/*
 * Adapts a type-name node of the parse tree to the CPPTypeName interface, with further behavior
 * inherited from the mixin base. Every getter scans only the node's direct children and keeps
 * those of one PSI class, so deeper descendants never appear in any result. The constructor passes
 * its argument through requireNode before the base constructor sees it.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPTypeNameMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTypeNameImpl extends CPPTypeNameMixin implements CPPTypeName {

  public CPPTypeNameImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @Nullable
  public CPPAbstractDeclarator getAbstractDeclarator() {
    // Returns the first direct child that is an abstract declarator, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, CPPAbstractDeclarator.class);
  }

  @Override
  @NotNull
  public List<CPPBuiltinType> getBuiltinTypeList() {
    // Lists are rebuilt on every call and keep child order. For example, a node whose children are
    // a type qualifier followed by two builtin types gives two entries here and one from
    // getTypeQualifierList.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBuiltinType.class);
  }

  @Override
  @NotNull
  public List<CPPDecltypeSpecifier> getDecltypeSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDecltypeSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPElaboratedTypeSpecifier> getElaboratedTypeSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPElaboratedTypeSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPEnumSpecifier> getEnumSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPEnumSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPMemorySpaceQualifier> getMemorySpaceQualifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMemorySpaceQualifier.class);
  }

  @Override
  @NotNull
  public List<CPPNamedType> getNamedTypeList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPNamedType.class);
  }

  @Override
  @NotNull
  public List<CPPStructSpecifier> getStructSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStructSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPTypeQualifier> getTypeQualifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
  }

  @Override
  @NotNull
  public List<CPPTypenameSpecifier> getTypenameSpecifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypenameSpecifier.class);
  }

  /**
   * A static helper is needed because the super call must be the first constructor statement, so
   * the check can only run inside its argument. The '<init>' in the message is the JVM name for a
   * constructor.
   */
  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPTypeNameImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
