/*
 * Shares one string stub index of CPPStructDeclarator elements under the MEMBER_VARIABLE key.
 * getInstance is the single access point for looking them up by string key.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class CPPMemberVariableIndex extends StringStubIndexExtension<CPPStructDeclarator> {

    private static final CPPMemberVariableIndex ourInstance = new CPPMemberVariableIndex();

    public static CPPMemberVariableIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPStructDeclarator> getKey() {
        // This must stay the key whose value type is CPPStructDeclarator.
        return CPPStubIndexKeys.MEMBER_VARIABLE;
    }
}
