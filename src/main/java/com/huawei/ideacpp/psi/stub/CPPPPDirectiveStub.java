/*
 * Stub view of a preprocessor directive, holding only its include file.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPPpDirective;
import com.intellij.psi.stubs.StubElement;

public interface CPPPPDirectiveStub extends StubElement<CPPPpDirective> {
    String getIncludeFile();
}
