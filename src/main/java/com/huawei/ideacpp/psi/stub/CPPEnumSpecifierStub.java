package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubElement;

/**
 * Stub for enum specifiers
 */
public interface CPPEnumSpecifierStub extends StubElement<CPPEnumSpecifier> {
    /**
     * Get the (simple) name of this enum.
     * @return the (simple) name of this enum
     */
    CPPName getCPPName();

    /**
     * Get the namespace of this enum.
     * @return the namespace of this enum
     */
    CPPRootName getNamespace();
}
