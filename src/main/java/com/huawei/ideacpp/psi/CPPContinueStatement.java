/*
 * Marks a continue statement as both a C++ PSI element and a Statement.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

public interface CPPContinueStatement extends CPPPsiElement, Statement {
}
