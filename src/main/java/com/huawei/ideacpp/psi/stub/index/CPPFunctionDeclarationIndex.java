/*
 * Provides one shared string stub index of Functionish elements, covering declarations and
 * declared function variables, bound to the FUNCTION_DECLARATION key. getInstance is the access
 * point for lookups.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.query.Functionish;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index for function declaration, declared function variable.
 */
public class CPPFunctionDeclarationIndex extends StringStubIndexExtension<Functionish> {

    private static final CPPFunctionDeclarationIndex ourInstance = new CPPFunctionDeclarationIndex();

    public static CPPFunctionDeclarationIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, Functionish> getKey() {
        // This key's value type, Functionish, must match this index's type parameter.
        return CPPStubIndexKeys.FUNCTION_DECLARATION;
    }
}
