/*
 * Exposes the children of an initializer-list node by kind: braced lists, designations,
 * expressions and nested initializer lists. Each getter rescans the direct children and returns
 * its matches in source order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDesignation;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPInitializerListImpl extends ASTWrapperPsiElement implements CPPInitializerList {

    public CPPInitializerListImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Each kind goes into its own list, so order across kinds is lost: a designation and the
     * expression after it come back in two separate lists.
     */
    @NotNull
    @Override
    public List<CPPBracedInitList> getBracedInitListList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBracedInitList.class);
    }

    @NotNull
    @Override
    public List<CPPDesignation> getDesignationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDesignation.class);
    }

    @NotNull
    @Override
    public List<CPPExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    }

    /**
     * Returns only initializer lists one level down; deeper ones are reached by calling this
     * getter on each result.
     */
    @NotNull
    @Override
    public List<CPPInitializerList> getInitializerListList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPInitializerList.class);
    }
}
