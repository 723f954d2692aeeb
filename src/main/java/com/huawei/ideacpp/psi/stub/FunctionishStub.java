/*
 * Function flag and type texts shared by stubs; the type texts apply only when isFunction is true.
 */
package com.huawei.ideacpp.psi.stub;

public interface FunctionishStub {
    /**
     * 是不是函数
     */
    boolean isFunction();

    /**
     * 返回值类型
     */
    String getReturnTypeText();

    /**
     * 参数类型列表
     */
    String getParamTypesText();
}
