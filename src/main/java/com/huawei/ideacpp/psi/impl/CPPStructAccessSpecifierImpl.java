/*
 * Wraps an access-specifier entry of a struct body and returns the nested access specifier node it
 * contains.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAccessSpecifier;
import com.huawei.ideacpp.psi.CPPStructAccessSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPStructAccessSpecifierImpl extends ASTWrapperPsiElement implements CPPStructAccessSpecifier {

  public CPPStructAccessSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPAccessSpecifier getAccessSpecifier() {
    // A missing direct child is treated as a broken tree: notNullChild throws rather than return
    // null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPAccessSpecifier.class));
  }

}
