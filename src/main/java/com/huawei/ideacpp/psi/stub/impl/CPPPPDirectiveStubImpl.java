/*
 * Stub for a preprocessor directive that keeps only the included file's text; CPPFileStubImpl
 * gathers these stubs from the whole tree.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveElementType;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveStub;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPPPDirectiveStubImpl extends StubBase<CPPPpDirective> implements CPPPPDirectiveStub {
    private final String includeFile;
    public CPPPPDirectiveStubImpl(StubElement parent, String includeFile) {
        super(parent, (CPPPPDirectiveElementType) CPPElementTypes.ppDirectiveType);
        // The text is kept as given; no check or normalisation happens here.
        this.includeFile = includeFile;
    }

    @Override
    public String getIncludeFile() {
        return includeFile;
    }
}
