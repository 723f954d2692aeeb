/*
 * Marks a constant expression as an expression node that adds no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPConstantExpression extends CPPExpression {
}
