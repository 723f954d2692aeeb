/*
 * Shares one string stub index of CPPInitDeclarator elements under the TYPEDEF key. getInstance
 * returns it, and the same element type is indexed separately under VARIABLE.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class CPPTypedefIndex extends StringStubIndexExtension<CPPInitDeclarator> {

    private static final CPPTypedefIndex ourInstance = new CPPTypedefIndex();

    public static CPPTypedefIndex getInstance() {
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
        return CPPStubIndexKeys.TYPEDEF;
    }
}
