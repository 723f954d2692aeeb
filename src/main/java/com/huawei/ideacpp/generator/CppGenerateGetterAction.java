/*
 * Generate action bound to a getter-only handler.
 */
package com.huawei.ideacpp.generator;

public class CppGenerateGetterAction extends CppBaseGenerateAction {
    public CppGenerateGetterAction() {
        super(new CppGenerateGetterHandler());
    }
}
