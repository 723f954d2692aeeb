/*
 * Holds what the stub tree keeps for a function definition: its name, enclosing namespace, owning
 * struct, return and parameter types as text, a symbol kind and whether it sits inside a class.
 * Every value is set once in the constructor and read back unchanged.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionElementType;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPFunctionDefinitionStubImpl extends StubBase<CPPFunctionDefinition> implements CPPFunctionDefinitionStub {
    private final CPPName name;
    private final CPPRootName namespace;
    /**
     * Name of the struct the function belongs to, kept apart from the namespace so readers of the
     * stub see both scopes.
     */
    private final CPPName containingStructName;
    /**
     * Return and parameter types are plain strings rather than resolved types, so any comparison
     * of them is textual.
     */
    private final String returnTypeText;
    private final String paramTypesText;
    private final SymbolKind symbolKind;
    /**
     * The only field not declared final, though nothing in this class writes it after the
     * constructor.
     */
    private boolean insideClass;


    public CPPFunctionDefinitionStubImpl(StubElement parent, CPPName name, CPPRootName namespace,
                                         CPPName containingStructName, String returnTypeText, String paramTypesText, SymbolKind symbolKind, boolean isInsideClass) {

        super(parent, (CPPFunctionDefinitionElementType) CPPElementTypes.functionDefinitionType);
        this.name = name;
        this.namespace = namespace;
        this.containingStructName = containingStructName;
        this.returnTypeText = returnTypeText;
        this.paramTypesText = paramTypesText;
        this.symbolKind = symbolKind;
        this.insideClass = isInsideClass;
    }

    @Override
    public CPPName getCPPName() {
        return name;
    }

    @Override
    public CPPRootName getNamespace() {
        return namespace;
    }

    @Override
    public CPPName getContainingStructName() {
        return containingStructName;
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

    @Override
    public boolean isInsideClass() {
        return insideClass;
    }
}
