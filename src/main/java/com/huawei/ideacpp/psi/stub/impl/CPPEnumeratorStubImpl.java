/*
 * Stub-tree record of a single enumerator that holds only its name; unlike the enum specifier stub
 * it keeps no namespace.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPEnumeratorStubImpl extends StubBase<CPPEnumerator> implements CPPEnumeratorStub {
    private final CPPName name;

    public CPPEnumeratorStubImpl(StubElement parent, CPPName name) {
        // Passing the parent attaches this stub as its child in the stub tree; the name is stored
        // as passed, with no null check.
        super(parent, (CPPEnumeratorElementType) CPPElementTypes.enumeratorType);
        this.name = name;
    }

    @Override
    public CPPName getCPPName() {
        return name;
    }
}
