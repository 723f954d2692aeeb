/*
 * Stub view of a function definition exposing the fields stored for indexing; it always reports
 * itself as a function.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

public interface CPPFunctionDefinitionStub extends FunctionishStub, StubElement<CPPFunctionDefinition> {
    CPPName getCPPName();
    CPPRootName getNamespace();
    SymbolKind getSymbolKind();
    /**
     * Null when the definition has no containing struct.
     */
    @Nullable
    CPPName getContainingStructName();
    boolean isInsideClass();

    @Override
    default boolean isFunction() {
        return true;
    }
}
