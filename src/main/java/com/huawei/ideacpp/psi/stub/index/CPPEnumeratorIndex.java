/*
 * Holds one shared string stub index of enumerators, keyed by CPPStubIndexKeys.ENUMERATOR, so
 * lookups of CPPEnumerator elements by string key go through getInstance.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPEnumerator;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class CPPEnumeratorIndex extends StringStubIndexExtension<CPPEnumerator> {

    private static final CPPEnumeratorIndex ourInstance = new CPPEnumeratorIndex();

    public static CPPEnumeratorIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Raise this when the indexed data changes so stale entries are rebuilt.
        return 1;
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPEnumerator> getKey() {
        return CPPStubIndexKeys.ENUMERATOR;
    }
}
