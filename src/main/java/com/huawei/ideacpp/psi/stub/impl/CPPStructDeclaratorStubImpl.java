/*
 * Stub for a declarator inside a struct body: its name, whether it declares a function, return and
 * parameter types as text, and a symbol kind. Unlike the function-definition and init-declarator
 * stubs it stores no namespace.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPStructDeclaratorStubImpl extends StubBase<CPPStructDeclarator> implements CPPStructDeclaratorStub {
    private final CPPName name;
    /**
     * Set by the caller; the type strings below are stored whatever its value.
     */
    private final boolean function;
    private final String returnTypeText;
    private final String paramTypesText;
    /**
     * The symbol kind is passed in from outside rather than derived from the function flag, so the
     * two can disagree.
     */
    private final SymbolKind symbolKind;

    public CPPStructDeclaratorStubImpl(StubElement parent, CPPName name,
                                       boolean isFunction, String returnTypeText, String paramTypesText, SymbolKind symbolKind) {
        // The element type is fixed to the struct-declarator entry of the shared registry.
        super(parent, (CPPStructDeclaratorElementType) CPPElementTypes.structDeclaratorType);
        this.name = name;
        this.function = isFunction;
        this.returnTypeText = returnTypeText;
        this.paramTypesText = paramTypesText;
        this.symbolKind = symbolKind;
    }

    @Override
    public CPPName getCPPName() {
        return name;
    }

    @Override
    public boolean isFunction() {
        return function;
    }

    @Override
    public String getReturnTypeText() {
        return returnTypeText;
    }

    @Override
    public String getParamTypesText() {
        return paramTypesText;
    }

    @Override
    public SymbolKind getSymbolKind() {
        return symbolKind;
    }
}
