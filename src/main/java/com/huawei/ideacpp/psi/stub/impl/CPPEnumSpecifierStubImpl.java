/*
 * Records an enum specifier in the stub tree with its name and enclosing namespace, both fixed at
 * construction and returned unchanged by the getters.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPEnumSpecifierStubImpl extends StubBase<CPPEnumSpecifier> implements CPPEnumSpecifierStub {
    private final CPPName name;
    private final CPPRootName namespace;

    public CPPEnumSpecifierStubImpl(StubElement parent, CPPName name, CPPRootName namespace) {
        // The cast pins the element type to the enum specifier entry of the shared registry; if
        // that entry held another type, construction would fail with ClassCastException.
        super(parent, (CPPEnumSpecifierElementType) CPPElementTypes.enumSpecifierType);
        this.name = name;
        this.namespace = namespace;
    }

    @Override
    public CPPName getCPPName() {
        return name;
    }

    @Override
    public CPPRootName getNamespace() {
        return namespace;
    }
}
