/*
 * Stored view of a struct member: its name and symbol kind, plus function flag and type texts
 * through FunctionishStub.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.psi.stubs.StubElement;

public interface CPPStructDeclaratorStub extends FunctionishStub, StubElement<CPPStructDeclarator> {
    CPPName getCPPName();

    SymbolKind getSymbolKind();
}
