/*
 * Shares one string stub index of struct specifiers under STRUCT_TYPE_BASE, a key separate from
 * STRUCT_TYPE although both map to CPPStructSpecifier. Lookups go through getInstance.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class CPPStructTypeBaseIndex extends StringStubIndexExtension<CPPStructSpecifier> {

    private static final CPPStructTypeBaseIndex ourInstance = new CPPStructTypeBaseIndex();

    public static CPPStructTypeBaseIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Changing this number forces the platform to rebuild the index.
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPStructSpecifier> getKey() {
        return CPPStubIndexKeys.STRUCT_TYPE_BASE;
    }
}
