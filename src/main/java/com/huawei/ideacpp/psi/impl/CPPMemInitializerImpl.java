/*
 * Exposes the parts of a CPPMemInitializer node: one required class-or-decltype child, an optional
 * braced init list, and lists of expression and macro-argument children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMacroArgument;
import com.huawei.ideacpp.psi.CPPMemInitializer;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPMemInitializerImpl extends ASTWrapperPsiElement implements CPPMemInitializer {
  public CPPMemInitializerImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPBracedInitList getBracedInitList() {
    // Null when no braced list is a direct child, so callers can test this to choose between
    // braced and other forms.
    return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
  }

  @Override
  @NotNull
  public CPPClassOrDecltype getClassOrDecltype() {
    CPPClassOrDecltype value = (CPPClassOrDecltype)notNullChild(PsiTreeUtil.getChildOfType(this, CPPClassOrDecltype.class));
    return value;
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // Holds only direct expression children, in source order. Macro arguments come from
    // getMacroArgumentList, so a caller wanting every argument must merge both lists.
    List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return list;
  }

  @Override
  @NotNull
  public List<CPPMacroArgument> getMacroArgumentList() {
    List<CPPMacroArgument> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMacroArgument.class);
    return list;
  }
}
