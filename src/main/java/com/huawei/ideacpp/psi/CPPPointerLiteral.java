/*
 * Pointer literal expression node with no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPPointerLiteral extends CPPExpression {
}
