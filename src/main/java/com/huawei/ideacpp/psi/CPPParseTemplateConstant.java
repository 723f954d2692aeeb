/*
 * Expression subtype with no accessors of its own, usable wherever CPPExpression is expected.
 */
package com.huawei.ideacpp.psi;

public interface CPPParseTemplateConstant extends CPPExpression {
}
