/*
 * Shares one string stub index of function definitions under OUT_OF_BODY_FUNCTION_DEFINITION. It
 * is kept apart from the FUNCTION_DEFINITION index, although both hold CPPFunctionDefinition, and
 * getInstance returns the shared instance.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index for function definition out of body.
 */
public class CPPOutOfBodyFunctionDefinitionIndex extends StringStubIndexExtension<CPPFunctionDefinition> {

    private static final CPPOutOfBodyFunctionDefinitionIndex ourInstance = new CPPOutOfBodyFunctionDefinitionIndex();

    public static CPPOutOfBodyFunctionDefinitionIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPFunctionDefinition> getKey() {
        // This distinct key keeps these entries separate from those of CPPFunctionDefinitionIndex.
        return CPPStubIndexKeys.OUT_OF_BODY_FUNCTION_DEFINITION;
    }
}
