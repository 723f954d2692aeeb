/*
 * Stored form of a named struct, union or class: its name, namespace, base type names, kind flags
 * and whether it has a body.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubElement;

import java.util.List;

public interface CPPStructSpecifierStub extends StubElement<CPPStructSpecifier> {
    CPPName getCPPName();

    CPPRootName getNamespace();

    List<CPPName> getBaseTypeNames();

    boolean isStruct();

    boolean isUnion();

    boolean isClass();

    boolean isDefinition();
}
