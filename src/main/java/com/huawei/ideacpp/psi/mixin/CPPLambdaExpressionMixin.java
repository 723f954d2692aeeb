/*
 * Gives a lambda expression the function-like queries of the plugin, answering false to the
 * method, constructor and destructor checks. getTypeOfDeclarator builds its function type from
 * getReturnType and getParameterList via FunctionType.fromDeclarations, and getType just delegates
 * there. A missing declarator, capture or parameter node comes back as null rather than as an
 * empty list.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPLambdaCapture;
import com.huawei.ideacpp.psi.CPPLambdaDeclarator;
import com.huawei.ideacpp.psi.CPPLambdaExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPLambdaExpressionMixin extends ASTWrapperPsiElement implements
    CPPLambdaExpression {
    public CPPLambdaExpressionMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public boolean isMethod() {
        return false;
    }

    @Override
    public boolean isConstructor() {
        return false;
    }

    @Override
    public boolean isDestructor() {
        return false;
    }

    /**
     * A trailing return type is used only when it is present and
     * FunctionishDefinition.isFunctionish does not accept it. Every other case falls back to
     * getDeclaredReturnType, including a lambda with no declarator at all.
     */
    @Nullable
    @Override
    public CPPType getReturnType() {
        CPPType ret;
        CPPLambdaDeclarator lambdaDeclarator;
        CPPTrailingReturnType trailingReturnType;
        lambdaDeclarator = getLambdaDeclarator();
        if (lambdaDeclarator != null) {
            trailingReturnType = lambdaDeclarator.getTrailingReturnType();
            if (trailingReturnType != null) {
                ret = trailingReturnType.getType();
                if (!FunctionishDefinition.isFunctionish(ret)) {
                    return ret;
                }
            }
        }
        return getDeclaredReturnType();
    }

    /**
     * Null means no capture node was parsed; otherwise the list is taken directly from that node.
     */
    @Nullable
    @Override
    public List<CPPCapture> getCaptureList() {
        CPPLambdaCapture lambdaCapture = getLambdaCapture();
        return lambdaCapture == null ? null : lambdaCapture.getCaptureList();
    }

    @Nullable
    @Override public CPPType getType() {
        return getTypeOfDeclarator();
    }

    /**
     * Null whenever getReturnType is null. A null parameter list is still handed on to
     * FunctionType.fromDeclarations.
     */
    @Override public CPPType getTypeOfDeclarator() {
        CPPType retType = getReturnType();
        return retType == null ? null : FunctionType.fromDeclarations(retType, getParameterList());
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        CPPParameterList parameterList;
        CPPLambdaDeclarator lambdaDeclarator;
        lambdaDeclarator = getLambdaDeclarator();
        // The assignment in the condition runs only after the declarator has passed its null
        // check, so a missing declarator or a missing parameter list yields null.
        if (lambdaDeclarator == null
            || (parameterList = lambdaDeclarator.getParameterList()) == null)
            return null;
        return parameterList.getParameterDeclarationList();
    }
}
