/*
 * Gives typed access to a parsed attribute node: an optional argument clause and a required
 * attribute token, each found as the first direct child of its type.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttribute;
import com.huawei.ideacpp.psi.CPPAttributeArgumentClause;
import com.huawei.ideacpp.psi.CPPAttributeToken;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAttributeImpl extends ASTWrapperPsiElement implements CPPAttribute {

  public CPPAttributeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAttributeArgumentClause getAttributeArgumentClause() {
    // Returns null when no argument clause child exists. If there are several, only the first is
    // returned.
    return PsiTreeUtil.getChildOfType(this, CPPAttributeArgumentClause.class);
  }

  @Override
  @NotNull
  public CPPAttributeToken getAttributeToken() {
    // The result is passed through notNullChild to back the @NotNull declaration, so callers skip
    // the null check.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPAttributeToken.class));
  }
}
