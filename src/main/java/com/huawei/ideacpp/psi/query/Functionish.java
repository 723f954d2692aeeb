/*
 * Gives function-like nodes one shared view: kind flags, the return type and the parameter
 * declarations. Two defaults build display text from these. The return type becomes plain text,
 * and the parameters are formatted by reusing FunctionType's argument formatting.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.psi.NavigatablePsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可能声明函数的节点（函数声明、成员函数声明、函数定义、lambda）
 */
public interface Functionish extends CPPPsiElement, NavigatablePsiElement {
    boolean isFunction();

    boolean isMethod();

    boolean isConstructor();

    boolean isDestructor();

    @Nullable
    CPPType getReturnType();

    @Nullable
    List<CPPParameterDeclaration> getParameterList();

    /**
     * @return 返回类型的文字，未知时为空串
     */
    @NotNull
    default String getReturnTypeText() {
        // A null return type gives the empty string rather than the text "null".
        CPPType returnType = getReturnType();
        return returnType == null ? "" : returnType.toString();
    }

    /**
     * @return 参数类型的文字，逗号分隔，不含括号
     */
    @NotNull
    default String getParamTypesText() {
        // Builds a FunctionType with a null return type only to reuse its argument formatting; a
        // null parameter list is passed on unchanged.
        String arguments = FunctionType.fromDeclarations(null, getParameterList()).argumentsToString();
        // Cuts off the first and last characters, which the doc comment says are the brackets, so
        // a formatted "(int, char)" becomes "int, char".
        return arguments.substring(1, arguments.length() - 1);
    }
}
