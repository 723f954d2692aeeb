/*
 * Returns the range part of a range-for loop as either a braced init list or an expression,
 * whichever direct child of that type the node holds, with null from the getter whose kind is
 * absent.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPForRangeInitialier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPForRangeInitialierImpl extends ASTWrapperPsiElement implements
        CPPForRangeInitialier {

    public CPPForRangeInitialierImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPBracedInitList getBracedInitList() {
        return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Only direct children count, so an expression nested inside a braced init list is not
        // returned here.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

}
