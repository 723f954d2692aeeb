/*
 * Stub for a struct, union or class specifier: its name, namespace, base type names, three kind
 * flags and whether a body was present. The getters return the stored values, and isDefinition
 * reports the body flag.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

import java.util.List;

public class CPPStructSpecifierStubImpl extends StubBase<CPPStructSpecifier> implements CPPStructSpecifierStub {
    private final CPPName name;
    private final CPPRootName namespace;
    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show
     * through getBaseTypeNames.
     */
    private final List<CPPName> baseTypeNames;
    /**
     * Three separate flags; the constructor does not check that exactly one is set.
     */
    private final boolean struct;
    private final boolean union;
    /**
     * Named clazz because class is a Java keyword.
     */
    private final boolean clazz;
    private final boolean hasBody;
    public CPPStructSpecifierStubImpl(StubElement parent, CPPName name, CPPRootName namespace,
                                      List<CPPName> baseTypeNames, boolean isStruct, boolean isUnion, boolean isClass, boolean hasBody) {
        super(parent, (CPPStructSpecifierElementType) CPPElementTypes.structSpecifierType);
        this.name = name;
        this.namespace = namespace;
        this.baseTypeNames = baseTypeNames;
        this.struct = isStruct;
        this.union = isUnion;
        this.clazz = isClass;
        this.hasBody = hasBody;
    }

    @Override
    public CPPName getCPPName() {
        return name;
    }

    @Override
    public CPPRootName getNamespace() {
        return namespace;
    }

    @Override
    public List<CPPName> getBaseTypeNames() {
        return baseTypeNames;
    }

    @Override
    public boolean isStruct() {
        return struct;
    }

    @Override
    public boolean isUnion() {
        return union;
    }

    @Override
    public boolean isClass() {
        return clazz;
    }
    @Override
    public final boolean isDefinition() {
        return hasBody;
    }
}
