/*
 * Reads a lambda expression's capture clause, optional declarator and required body from the
 * node's direct children, on top of its mixin base class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPLambdaCapture;
import com.huawei.ideacpp.psi.CPPLambdaDeclarator;
import com.huawei.ideacpp.psi.CPPLambdaExpression;
import com.huawei.ideacpp.psi.mixin.CPPLambdaExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLambdaExpressionImpl extends CPPLambdaExpressionMixin implements CPPLambdaExpression {

    public CPPLambdaExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull
    CPPCompoundStatement getCompoundStatement() {
        // notNullChild throws when no compound statement child exists, so this getter fails on a
        // lambda whose body has not been parsed, for example while it is still being typed,
        // instead of returning null.
        CPPCompoundStatement statement = notNullChild(PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class));
        return statement;
    }

    @Override
    public @Nullable
    CPPLambdaCapture getLambdaCapture() {
        return PsiTreeUtil.getChildOfType(this, CPPLambdaCapture.class);
    }

    @Override
    public @Nullable
    CPPLambdaDeclarator getLambdaDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPLambdaDeclarator.class);
    }

}
