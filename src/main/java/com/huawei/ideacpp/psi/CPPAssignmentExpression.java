/*
 * Expression node that declares no child accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPAssignmentExpression extends CPPExpression {

}
