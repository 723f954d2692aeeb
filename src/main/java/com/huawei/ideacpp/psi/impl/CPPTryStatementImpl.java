/*
 * Wraps a try statement node and reads its body and its catch handlers from its direct children on
 * every call, holding no state of its own.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCatchHandler;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPTryStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTryStatementImpl extends ASTWrapperPsiElement implements CPPTryStatement {
  public CPPTryStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPCatchHandler> getCatchHandlerList() {
    // Handlers come back in source order, and the list is empty when no handler child exists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCatchHandler.class);
  }

  @Override
  @Nullable
  public CPPCompoundStatement getCompoundStatement() {
    // A compound statement inside a catch-handler child is not a direct child, so only one sitting
    // directly under this node can be returned.
    return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
  }

}
