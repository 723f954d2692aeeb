/*
 * PSI node for a braced initialiser list that wraps an optional inner initializer list; it extends
 * ASTWrapperPsiElement directly, with no mixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBracedInitListImpl extends ASTWrapperPsiElement implements CPPBracedInitList {

  public CPPBracedInitListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPInitializerList getInitializerList() {
    // Returns null when there is no direct CPPInitializerList child; if there are several, only
    // the first is returned.
    return PsiTreeUtil.getChildOfType(this, CPPInitializerList.class);
  }

}
