/*
 * Generate action bound to the combined getter-and-setter handler.
 */
package com.huawei.ideacpp.generator;

public class CppGenerateGetterAndSetterAction extends CppBaseGenerateAction {
    public CppGenerateGetterAndSetterAction() {
        super(new CppGenerateGetterAndSetterHandler());
    }
}
