/*
 * Stub view of an init declarator, adding its name, namespace and whether its declaration is a
 * typedef.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubElement;

public interface CPPInitDeclaratorStub extends FunctionishStub, StubElement<CPPInitDeclarator> {
    CPPName getCPPName();
    CPPRootName getNamespace();
    boolean isTypedef();
}
