/*
 * Presents the members of a struct body as separate typed lists, one per kind of member. Each
 * getter filters the body's direct children by PSI class on every call, so nothing is cached and
 * each list reflects the current tree. Because each kind lives in its own list, the relative order
 * between an access specifier and the members after it is lost; code that needs to know which
 * members follow which specifier must walk the children itself.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPBogusDeclaration;
import com.huawei.ideacpp.psi.CPPEmptyDeclaration;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPStaticAssertDeclaration;
import com.huawei.ideacpp.psi.CPPStructAccessSpecifier;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPStructBodyImpl extends ASTWrapperPsiElement implements CPPStructBody {

  public CPPStructBodyImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPAliasDeclaration> getAliasDeclarationList() {
    // Each list getter returns members in source order, and an empty list, not null, when the body
    // has no member of that kind; members nested inside those children are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAliasDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPBogusDeclaration> getBogusDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBogusDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPEmptyDeclaration> getEmptyDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPEmptyDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPFunctionDefinition> getFunctionDefinitionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPFunctionDefinition.class);
  }

  @Override
  @NotNull
  public List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStaticAssertDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPStructAccessSpecifier> getStructAccessSpecifierList() {
    // Specifier entries come back on their own, so this list cannot by itself say which access
    // level a given member falls under.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStructAccessSpecifier.class);
  }

  @Override
  @NotNull
  public List<CPPStructDeclaration> getStructDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStructDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPTemplateDeclaration> getTemplateDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTemplateDeclaration.class);
  }

  @Override
  @NotNull
  public List<CPPUsingDeclaration> getUsingDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPUsingDeclaration.class);
  }

}
