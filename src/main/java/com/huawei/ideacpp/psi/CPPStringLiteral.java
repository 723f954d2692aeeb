/*
 * String literal node, usable wherever a CPPExpression is expected, with no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPStringLiteral extends CPPExpression {

}
