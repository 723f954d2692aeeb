/*
 * Expression node pairing the indexed expression with its required indexer.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPArrayIndexExpression extends CPPExpression {

  @NotNull
  CPPExpression getExpression();

  @NotNull
  CPPIndexer getIndexer();

}
