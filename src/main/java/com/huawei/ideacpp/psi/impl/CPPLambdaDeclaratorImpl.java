/*
 * Reads the optional pieces of a lambda declarator: template parameters, parameter list, exception
 * specifications, attributes and trailing return type. Every getter returns the first direct child
 * of its type or null. None of them depends on another, so they may be called in any order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDynamicExceptionSpecification;
import com.huawei.ideacpp.psi.CPPLambdaDeclarator;
import com.huawei.ideacpp.psi.CPPNoexceptSpecification;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLambdaDeclaratorImpl extends ASTWrapperPsiElement implements CPPLambdaDeclarator {

    public CPPLambdaDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    public @Nullable
    CPPDynamicExceptionSpecification getDynamicExceptionSpecification() {
        // Dynamic and noexcept specifications are looked up separately, so a declarator that
        // carries only one of them yields null from the other getter.
        return PsiTreeUtil.getChildOfType(this, CPPDynamicExceptionSpecification.class);
    }

    @Override
    public @Nullable
    CPPNoexceptSpecification getNoexceptSpecification() {
        return PsiTreeUtil.getChildOfType(this, CPPNoexceptSpecification.class);
    }

    @Override
    public @Nullable
    CPPParameterList getParameterList() {
        return PsiTreeUtil.getChildOfType(this, CPPParameterList.class);
    }

    @Override
    public @Nullable
    CPPTemplateParameterList getTemplateParameterList() {
        return PsiTreeUtil.getChildOfType(this, CPPTemplateParameterList.class);
    }

    @Override
    public @Nullable
    CPPTrailingReturnType getTrailingReturnType() {
        // Only direct children are searched, so a return type nested deeper under another child
        // node would not be found here and this returns null.
        return PsiTreeUtil.getChildOfType(this, CPPTrailingReturnType.class);
    }

}
