/*
 * Expression node for this, with no child accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPThisExpression extends CPPExpression {

}
