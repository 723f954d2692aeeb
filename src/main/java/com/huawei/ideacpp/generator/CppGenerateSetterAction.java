/*
 * Menu action that runs setter generation by handing a CppGenerateSetterHandler to the shared base
 * action.
 */
package com.huawei.ideacpp.generator;

/**
 * 生成Setter的动作
 */
public class CppGenerateSetterAction extends CppBaseGenerateAction {

    /**
     * 构造函数，传入处理器
     */
    public CppGenerateSetterAction() {
        super(new CppGenerateSetterHandler());
    }
}
