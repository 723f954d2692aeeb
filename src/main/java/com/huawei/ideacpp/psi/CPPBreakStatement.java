/*
 * Node also marked as a Statement, with no child accessors of its own.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

public interface CPPBreakStatement extends CPPPsiElement, Statement {

}
