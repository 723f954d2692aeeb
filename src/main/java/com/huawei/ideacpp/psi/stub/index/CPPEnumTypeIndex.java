/*
 * Exposes the string stub index of enum specifiers as one shared instance bound to the ENUM_TYPE
 * key. Callers reach it through getInstance and look up CPPEnumSpecifier elements by string key.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index for enum, enum class type.
 */
public class CPPEnumTypeIndex extends StringStubIndexExtension<CPPEnumSpecifier> {

    private static final CPPEnumTypeIndex ourInstance = new CPPEnumTypeIndex();

    public static CPPEnumTypeIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Raising this number makes the platform rebuild this index.
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPEnumSpecifier> getKey() {
        return CPPStubIndexKeys.ENUM_TYPE;
    }
}
