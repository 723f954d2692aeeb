package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.psi.stubs.StubElement;

/**
 * Stub for enumerator
 */
public interface CPPEnumeratorStub extends StubElement<CPPEnumerator> {
    /**
     * Get the (simple) name of this enumerator.
     * @return the (simple) name of this enumerator
     */
    CPPName getCPPName();
}
