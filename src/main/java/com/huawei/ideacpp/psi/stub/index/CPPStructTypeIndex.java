/*
 * Shares one string stub index of CPPStructSpecifier elements under the STRUCT_TYPE key, returned
 * by getInstance for lookups by string key.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index for struct type, union type, class type.
 */
public class CPPStructTypeIndex extends StringStubIndexExtension<CPPStructSpecifier> {

    private static final CPPStructTypeIndex ourInstance = new CPPStructTypeIndex();

    public static CPPStructTypeIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Raise it whenever the indexed content changes, so that old entries are discarded and
        // rebuilt.
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPStructSpecifier> getKey() {
        return CPPStubIndexKeys.STRUCT_TYPE;
    }
}
