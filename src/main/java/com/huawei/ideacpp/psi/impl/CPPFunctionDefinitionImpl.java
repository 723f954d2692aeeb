/*
 * Gives typed access to the parts of a parsed function definition, built either from an AST node
 * or from a stub with its element type; other behaviour comes from CPPFunctionDefinitionMixin.
 * Single-child getters return the first direct child of the requested type or null, and list
 * getters collect every direct child of that type in tree order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPCatchHandler;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDeclarationList;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPMemInitializer;
import com.huawei.ideacpp.psi.CPPTargetSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPFunctionDefinitionMixin;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionElementType;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFunctionDefinitionImpl extends CPPFunctionDefinitionMixin implements CPPFunctionDefinition {

  public CPPFunctionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub-based creation lets the element exist from a CPPFunctionDefinitionStub and its element
   * type rather than from a parsed node.
   */
  public CPPFunctionDefinitionImpl(CPPFunctionDefinitionStub stub, CPPFunctionDefinitionElementType type) {
    super(stub, type);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @NotNull
  public List<CPPCatchHandler> getCatchHandlerList() {
    // Returns an empty list, not null, when there are no handler children.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCatchHandler.class);
  }

  @Override
  @Nullable
  public CPPCompoundStatement getCompoundStatement() {
    return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
  }

  @Override
  @Nullable
  public CPPDeclarationList getDeclarationList() {
    return PsiTreeUtil.getChildOfType(this, CPPDeclarationList.class);
  }

  @Override
  @Nullable
  public CPPDeclarationPrefix getDeclarationPrefix() {
    return PsiTreeUtil.getChildOfType(this, CPPDeclarationPrefix.class);
  }

  @Override
  @Nullable
  public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
    return PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class);
  }

  @Override
  @NotNull
  public CPPFunctionDeclarator getFunctionDeclarator() {
    // The declarator is treated as required: the lookup result goes through notNullChild instead
    // of being returned as a possible null, unlike the other single-child getters here.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPFunctionDeclarator.class));
  }

  @Override
  @NotNull
  public List<CPPMemInitializer> getMemInitializerList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMemInitializer.class);
  }

  @Override
  @Nullable
  public CPPTargetSpecifier getTargetSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPTargetSpecifier.class);
  }

}
