/*
 * Try statement node, also typed as a Statement, with an optional guarded compound statement and a
 * list of catch handlers that may be empty.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPTryStatement extends CPPPsiElement, Statement {

  @NotNull
  List<CPPCatchHandler> getCatchHandlerList();

  @Nullable
  CPPCompoundStatement getCompoundStatement();

}
