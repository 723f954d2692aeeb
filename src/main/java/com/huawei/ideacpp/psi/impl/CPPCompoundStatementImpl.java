/*
 * Exposes the contents of a braced C++ block in the PSI tree as one typed list per kind of block
 * item: declarations, statements, asm definitions, attribute sequences, and the ambiguous or bogus
 * items the parser may produce. Every getter asks PsiTreeUtil for the direct children of one
 * interface type, so nothing is cached and each call rescans the wrapped node's children. The
 * lists are independent of each other. A child appears in the list of every interface it
 * implements, and the relative order of items of different kinds cannot be recovered from the
 * lists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPAsmDefinition;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBogusBlockItem;
import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.huawei.ideacpp.psi.CPPCaseStatement;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.huawei.ideacpp.psi.CPPDefaultStatement;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPForRangeStatement;
import com.huawei.ideacpp.psi.CPPForStatement;
import com.huawei.ideacpp.psi.CPPGotoStatement;
import com.huawei.ideacpp.psi.CPPIfStatement;
import com.huawei.ideacpp.psi.CPPLabeledStatement;
import com.huawei.ideacpp.psi.CPPNamespaceAliasDefinition;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStaticAssertDeclaration;
import com.huawei.ideacpp.psi.CPPSwitchStatement;
import com.huawei.ideacpp.psi.CPPTryStatement;
import com.huawei.ideacpp.psi.CPPUsingDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDirective;
import com.huawei.ideacpp.psi.CPPWhileStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields; every result is derived on demand from the wrapped ASTNode.
 */
public class CPPCompoundStatementImpl extends ASTWrapperPsiElement implements CPPCompoundStatement {

  /**
   * The node must be non-null; ASTWrapperPsiElement keeps it and reaches the children through it.
   */
  public CPPCompoundStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Only immediate children are matched, so alias declarations inside nested blocks, loop bodies
   * or if branches are not returned here. When none are present, the result is an empty list,
   * never null.
   */
  @Override
  @NotNull
  public List<CPPAliasDeclaration> getAliasDeclarationList() {
    List<CPPAliasDeclaration> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAliasDeclaration.class);
    return res;
  }

  /**
   * Ambiguous items are kept apart from the ordinary statement kinds, so a caller that wants every
   * item of the block needs this list alongside the typed ones.
   */
  @Override
  @NotNull
  public List<CPPAmbiguousBlockItem> getAmbiguousBlockItemList() {
    List<CPPAmbiguousBlockItem> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAmbiguousBlockItem.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPAsmDefinition> getAsmDefinitionList() {
    List<CPPAsmDefinition> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAsmDefinition.class);
    return res;
  }

  /**
   * Only attribute sequences that sit directly in the block are listed here; those nested inside a
   * statement are that statement's children and are not seen.
   */
  @Override
  @NotNull
  public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList() {
    List<CPPAttributeSpecifierSeq> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeSpecifierSeq.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPBogusBlockItem> getBogusBlockItemList() {
    List<CPPBogusBlockItem> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBogusBlockItem.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPBreakStatement> getBreakStatementList() {
    List<CPPBreakStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBreakStatement.class);
    return res;
  }

  /**
   * Case labels are listed only when they are direct children of this block, as when the block is
   * a switch body; labels under a nested block are not counted here.
   */
  @Override
  @NotNull
  public List<CPPCaseStatement> getCaseStatementList() {
    List<CPPCaseStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCaseStatement.class);
    return res;
  }

  /**
   * This class itself implements CPPCompoundStatement, so nested bare-brace blocks show up here,
   * but the block never lists itself because only children are scanned. Blocks deeper than one
   * level are reached by calling this method again on each result.
   */
  @Override
  @NotNull
  public List<CPPCompoundStatement> getCompoundStatementList() {
    List<CPPCompoundStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCompoundStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPContinueStatement> getContinueStatementList() {
    List<CPPContinueStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPContinueStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPDefaultStatement> getDefaultStatementList() {
    List<CPPDefaultStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDefaultStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPDoWhileStatement> getDoWhileStatementList() {
    List<CPPDoWhileStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDoWhileStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPExpressionStatement> getExpressionStatementList() {
    List<CPPExpressionStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpressionStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPForRangeStatement> getForRangeStatementList() {
    List<CPPForRangeStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPForRangeStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPForStatement> getForStatementList() {
    List<CPPForStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPForStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPGotoStatement> getGotoStatementList() {
    List<CPPGotoStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPGotoStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPIfStatement> getIfStatementList() {
    List<CPPIfStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIfStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPLabeledStatement> getLabeledStatementList() {
    List<CPPLabeledStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPLabeledStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPNamespaceAliasDefinition> getNamespaceAliasDefinitionList() {
    List<CPPNamespaceAliasDefinition> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPNamespaceAliasDefinition.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPOpaqueEnumDeclaration> getOpaqueEnumDeclarationList() {
    List<CPPOpaqueEnumDeclaration> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPOpaqueEnumDeclaration.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPReturnStatement> getReturnStatementList() {
    List<CPPReturnStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPReturnStatement.class);
    return res;
  }

  /**
   * Example: for a block holding one child parsed as a simple declaration, two expression
   * statements and a return, this yields one element, getExpressionStatementList yields two and
   * getReturnStatementList yields one, each list in source order.
   */
  @Override
  @NotNull
  public List<CPPSimpleDeclaration> getSimpleDeclarationList() {
    List<CPPSimpleDeclaration> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleDeclaration.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList() {
    List<CPPStaticAssertDeclaration> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStaticAssertDeclaration.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPSwitchStatement> getSwitchStatementList() {
    List<CPPSwitchStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSwitchStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPTryStatement> getTryStatementList() {
    List<CPPTryStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTryStatement.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPUsingDeclaration> getUsingDeclarationList() {
    List<CPPUsingDeclaration> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPUsingDeclaration.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPUsingDirective> getUsingDirectiveList() {
    List<CPPUsingDirective> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPUsingDirective.class);
    return res;
  }

  @Override
  @NotNull
  public List<CPPWhileStatement> getWhileStatementList() {
    List<CPPWhileStatement> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPWhileStatement.class);
    // As with every getter above, the list is rebuilt on each call and reflects the tree only as
    // it was at call time.
    return res;
  }

}
