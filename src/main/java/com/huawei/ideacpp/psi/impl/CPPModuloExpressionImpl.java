/*
 * Wraps a parsed tree node as an element built on CPPModuloExpressionMixin. It adds one query that
 * lists its direct child expressions in tree order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPModuloExpression;
import com.huawei.ideacpp.psi.mixin.CPPModuloExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPModuloExpressionImpl extends CPPModuloExpressionMixin implements CPPModuloExpression {
    public CPPModuloExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPExpression> getExpressionList() {
        // When an operand is itself an expression, only that child appears here, not the operands
        // nested inside it.
        List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
        return list;
    }
}
