/*
 * Marker type that adds nothing beyond the members CPPExpression inherits.
 */
package com.huawei.ideacpp.psi;

public interface CPPCastLevelExpression extends CPPExpression {
}
