/*
 * Wraps a catch handler node and exposes its exception declaration and handler body. Each is the
 * first direct child of that PSI type, or null when the node has none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCatchHandler;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPExceptionDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPCatchHandlerImpl extends ASTWrapperPsiElement implements CPPCatchHandler {
    public CPPCatchHandlerImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPCompoundStatement getCompoundStatement() {
        // Returns null when no direct child is a compound statement, so callers must check the
        // result before using it.
        return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
    }

    @Nullable
    @Override
    public CPPExceptionDeclaration getExceptionDeclaration() {
        // Unlike the cast expression accessors, this result is not wrapped in notNullChild, so a
        // missing declaration reaches callers as null.
        return PsiTreeUtil.getChildOfType(this, CPPExceptionDeclaration.class);
    }
}
