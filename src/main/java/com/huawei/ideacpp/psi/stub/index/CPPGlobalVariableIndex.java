/*
 * Shares one string stub index of CPPInitDeclarator elements under the VARIABLE key. getInstance
 * returns it for lookups, and TYPEDEF stores the same element type under a separate key.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class CPPGlobalVariableIndex extends StringStubIndexExtension<CPPInitDeclarator> {

    private static final CPPGlobalVariableIndex ourInstance = new CPPGlobalVariableIndex();

    public static CPPGlobalVariableIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Raising it forces a rebuild of this index.
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPInitDeclarator> getKey() {
        return CPPStubIndexKeys.VARIABLE;
    }
}
