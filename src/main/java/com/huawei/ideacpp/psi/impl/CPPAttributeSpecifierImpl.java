/*
 * Lists the attributes that sit directly under an attribute specifier node, in source order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttribute;
import com.huawei.ideacpp.psi.CPPAttributeSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeSpecifierImpl extends ASTWrapperPsiElement implements CPPAttributeSpecifier {

  public CPPAttributeSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPAttribute> getAttributeList() {
    // Each call rescans the children, so the result reflects later tree edits. An empty specifier
    // yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttribute.class);
  }
}
