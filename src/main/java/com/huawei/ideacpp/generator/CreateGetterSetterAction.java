/*
 * Getter-and-setter action that gives the base action a null handler instead of building one.
 */
package com.huawei.ideacpp.generator;

/**
 * 生成Getter和Setter的动作
 */
public class CreateGetterSetterAction extends CppBaseGenerateAction {

    /**
     * 构造函数
     * 初始化调用父类构造函数
     */
    public CreateGetterSetterAction() {
        super(null);
    }
}
