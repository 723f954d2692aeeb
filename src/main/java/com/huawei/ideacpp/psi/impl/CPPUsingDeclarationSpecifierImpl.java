/*
 * Adapts the specifier of a using declaration to CPPUsingDeclarationSpecifier. Some name kinds are
 * returned as the first matching direct child or null. Identifiers and simple template ids are
 * instead gathered into lists of every direct child of that class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPConversionFunctionId;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.huawei.ideacpp.psi.CPPUsingDeclarationSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPUsingDeclarationSpecifierImpl extends ASTWrapperPsiElement implements CPPUsingDeclarationSpecifier {

  public CPPUsingDeclarationSpecifierImpl(@NotNull ASTNode node) {
    super(requireNode(node));
  }

  @Override
  @Nullable
  public CPPConversionFunctionId getConversionFunctionId() {
    // Each nullable getter returns null on its own when its child kind is absent, so several of
    // them may be null at once.
    return PsiTreeUtil.getChildOfType(this, CPPConversionFunctionId.class);
  }

  @Override
  @Nullable
  public CPPDestructorId getDestructorId() {
    return PsiTreeUtil.getChildOfType(this, CPPDestructorId.class);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Returns every direct identifier child in order; for example, a node with two identifier
    // children gives two entries. Identifiers inside a template-id child are not counted.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
  }

  @Override
  @Nullable
  public CPPLiteralOperatorId getLiteralOperatorId() {
    return PsiTreeUtil.getChildOfType(this, CPPLiteralOperatorId.class);
  }

  @Override
  @Nullable
  public CPPOperatorFunctionId getOperatorFunctionId() {
    return PsiTreeUtil.getChildOfType(this, CPPOperatorFunctionId.class);
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
  }

  @Override
  @Nullable
  public CPPTemplateId getTemplateId() {
    // Only the first template-id child is returned, and any later one is reachable only by walking
    // the children directly.
    return PsiTreeUtil.getChildOfType(this, CPPTemplateId.class);
  }

  private static ASTNode requireNode(ASTNode node) {
    if (node == null) {
      // 在调用父类构造函数之前拒绝空节点
      String methodName = String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "node",
        "com/huawei/ideacpp/psi/impl/CPPUsingDeclarationSpecifierImpl",
        "<init>");
      throw new IllegalArgumentException(methodName);
    }
    return node;
  }
}
