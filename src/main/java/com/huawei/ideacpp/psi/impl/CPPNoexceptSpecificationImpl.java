/*
 * Wraps a noexcept-specification node; its only accessor finds the optional expression child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPNoexceptSpecification;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNoexceptSpecificationImpl extends ASTWrapperPsiElement implements CPPNoexceptSpecification {

    public CPPNoexceptSpecificationImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Null for a bare noexcept with no parenthesised expression; otherwise the first direct
        // CPPExpression child is returned.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

}
