/*
 * Gives typed access to the direct children of a C++ struct specifier node, and the element can be
 * built either from a parsed AST node or from a stub plus its element type. Each getter asks
 * PsiTreeUtil for children of one class directly under this element. Single-valued getters return
 * the first match or null, and list-valued ones return every match in source order or an empty
 * list.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPStructSpecifierMixin;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPStructSpecifierImpl extends CPPStructSpecifierMixin implements CPPStructSpecifier {

  public CPPStructSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This is the second way to create the element: it passes the stub and its element type
   * unchanged to the mixin superclass instead of wrapping a parsed node.
   */
  public CPPStructSpecifierImpl(CPPStructSpecifierStub cppStructSpecifierStub,
      CPPStructSpecifierElementType cppStructSpecifierElementType) {
    super(cppStructSpecifierStub, cppStructSpecifierElementType);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @Nullable
  public CPPBaseClause getBaseClause() {
    return PsiTreeUtil.getChildOfType(this, CPPBaseClause.class);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    // Only direct children are collected, so an identifier nested inside the base clause or the
    // body is left out. With two identifier children, the list holds both, with the first in
    // source order at index zero.
    List<CPPIdentifier> identifierList =
        PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    return identifierList;
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    List<CPPSimpleTemplateId> simpleTemplateIdList =
        PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    return simpleTemplateIdList;
  }

  @Override
  @Nullable
  public CPPStructBody getStructBody() {
    return PsiTreeUtil.getChildOfType(this, CPPStructBody.class);
  }
}
