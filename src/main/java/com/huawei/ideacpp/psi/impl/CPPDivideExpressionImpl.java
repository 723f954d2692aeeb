/*
 * Lists the CPPExpression direct children of a division expression node; the rest of its behaviour
 * comes from CPPDivideExpressionMixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDivideExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPDivideExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPDivideExpressionImpl extends CPPDivideExpressionMixin implements CPPDivideExpression {

    public CPPDivideExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPExpression> getExpressionList() {
        // Only direct children count, so an expression nested inside an operand is not added; with
        // two operand children the list has size 2 in source order.
        List<CPPExpression> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDivideExpressionImpl.getExpressionList must not return null");
		}
		return toReturn;
    }

}
