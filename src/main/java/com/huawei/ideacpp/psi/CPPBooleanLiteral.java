/*
 * Expression node for a boolean literal, with no child accessors.
 */
package com.huawei.ideacpp.psi;

public interface CPPBooleanLiteral extends CPPExpression {

}
