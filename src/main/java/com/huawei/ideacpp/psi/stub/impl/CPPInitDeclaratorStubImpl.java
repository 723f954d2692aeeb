/*
 * Stub record for an init declarator, keeping its name, namespace, whether it is a typedef or a
 * function declaration, and the return and parameter types as text. All six values are fixed at
 * construction.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

public class CPPInitDeclaratorStubImpl extends StubBase<CPPInitDeclarator> implements CPPInitDeclaratorStub {
    private final CPPName name;
    private final CPPRootName namespace;
    /**
     * The two flags are stored independently; nothing here stops both being true or both false.
     */
    private final boolean typedef;
    private final boolean function;
    /**
     * Kept for every declarator whatever the function flag says; the class does not tie these
     * strings to isFunction.
     */
    private final String returnTypeText;
    private final String paramTypesText;

    public CPPInitDeclaratorStubImpl(StubElement parent, CPPName name, CPPRootName namespace, boolean isTypedef, boolean isFunction, String returnTypeText, String paramTypesText) {
        // The cast fixes this stub's element type to the init-declarator entry of the shared
        // registry.
        super(parent, (CPPInitDeclaratorElementType) CPPElementTypes.initDeclaratorType);
        this.name = name;
        this.namespace = namespace;
        this.typedef = isTypedef;
        this.function = isFunction;
        this.returnTypeText = returnTypeText;
        this.paramTypesText = paramTypesText;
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
    public boolean isTypedef() {
        return typedef;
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
}
