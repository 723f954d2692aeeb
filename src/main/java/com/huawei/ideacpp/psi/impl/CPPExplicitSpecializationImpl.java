/*
 * Wraps an explicit-specialization AST node and exposes the declaration it specializes through one
 * nullable getter for each declaration kind. Every getter scans the node's direct children and
 * returns the first one that implements the requested interface, else null. The kind actually
 * present is found only by trying getters until one is non-null. No fields are kept, so results
 * always reflect the current tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPAsmDefinition;
import com.huawei.ideacpp.psi.CPPAttributeDeclaration;
import com.huawei.ideacpp.psi.CPPBogusDeclaration;
import com.huawei.ideacpp.psi.CPPEmptyDeclaration;
import com.huawei.ideacpp.psi.CPPExplicitInstantiation;
import com.huawei.ideacpp.psi.CPPExplicitSpecialization;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPLinkageSpecification;
import com.huawei.ideacpp.psi.CPPMacroishDeclaration;
import com.huawei.ideacpp.psi.CPPNamespaceAliasDefinition;
import com.huawei.ideacpp.psi.CPPNamespaceDefinition;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStaticAssertDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDirective;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPExplicitSpecializationImpl extends ASTWrapperPsiElement
    implements CPPExplicitSpecialization {

  public CPPExplicitSpecializationImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @Nullable public CPPAliasDeclaration getAliasDeclaration() {
    // Only immediate children are searched; an alias declaration nested inside another child
    // declaration is reached through that child, not through this getter.
    return PsiTreeUtil.getChildOfType(this, CPPAliasDeclaration.class);
  }

  @Override
  @Nullable public CPPAsmDefinition getAsmDefinition() {
    return PsiTreeUtil.getChildOfType(this, CPPAsmDefinition.class);
  }

  @Override
  @Nullable public CPPAttributeDeclaration getAttributeDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeDeclaration.class);
  }

  @Override
  @Nullable public CPPBogusDeclaration getBogusDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPBogusDeclaration.class);
  }

  @Override
  @Nullable public CPPEmptyDeclaration getEmptyDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPEmptyDeclaration.class);
  }

  @Override
  @Nullable public CPPExplicitInstantiation getExplicitInstantiation() {
    // Returns a nested explicit-instantiation child; the enclosing element is never matched,
    // because the search starts at its first child.
    return PsiTreeUtil.getChildOfType(this, CPPExplicitInstantiation.class);
  }

  @Override
  @Nullable public CPPExplicitSpecialization getExplicitSpecialization() {
    // Specializations can nest, and this returns only the inner one directly below this node;
    // deeper levels are reached by calling it again on the result.
    return PsiTreeUtil.getChildOfType(this, CPPExplicitSpecialization.class);
  }

  @Override
  @Nullable public CPPFunctionDefinition getFunctionDefinition() {
    return PsiTreeUtil.getChildOfType(this, CPPFunctionDefinition.class);
  }

  @Override
  @Nullable public CPPLinkageSpecification getLinkageSpecification() {
    return PsiTreeUtil.getChildOfType(this, CPPLinkageSpecification.class);
  }

  @Override
  @Nullable public CPPMacroishDeclaration getMacroishDeclaration() {
    // This class treats the macro-ish and bogus forms as ordinary children and applies no special
    // handling, so they are returned like any other declaration.
    return PsiTreeUtil.getChildOfType(this, CPPMacroishDeclaration.class);
  }

  @Override
  @Nullable public CPPNamespaceAliasDefinition getNamespaceAliasDefinition() {
    return PsiTreeUtil.getChildOfType(this, CPPNamespaceAliasDefinition.class);
  }

  @Override
  @Nullable public CPPNamespaceDefinition getNamespaceDefinition() {
    return PsiTreeUtil.getChildOfType(this, CPPNamespaceDefinition.class);
  }

  @Override
  @Nullable public CPPOpaqueEnumDeclaration getOpaqueEnumDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPOpaqueEnumDeclaration.class);
  }

  @Override
  @Nullable public CPPSimpleDeclaration getSimpleDeclaration() {
    // With several simple-declaration children, only the first in source order comes back; the
    // others need a full scan of the children.
    return PsiTreeUtil.getChildOfType(this, CPPSimpleDeclaration.class);
  }

  @Override
  @Nullable public CPPStaticAssertDeclaration getStaticAssertDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPStaticAssertDeclaration.class);
  }

  @Override
  @Nullable public CPPTemplateDeclaration getTemplateDeclaration() {
    // Because matching uses instanceof, a child class that implements more than one of these
    // interfaces makes several getters return the same element.
    return PsiTreeUtil.getChildOfType(this, CPPTemplateDeclaration.class);
  }

  @Override
  @Nullable public CPPUsingDeclaration getUsingDeclaration() {
    return PsiTreeUtil.getChildOfType(this, CPPUsingDeclaration.class);
  }

  @Override
  @Nullable public CPPUsingDirective getUsingDirective() {
    // Every call rescans the children in linear time, so code that probes many getters in turn
    // pays for one scan per getter.
    return PsiTreeUtil.getChildOfType(this, CPPUsingDirective.class);
  }
}
