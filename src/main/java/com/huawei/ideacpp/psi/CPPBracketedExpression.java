/*
 * Expression node with no typed child accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPBracketedExpression extends CPPExpression {

}
