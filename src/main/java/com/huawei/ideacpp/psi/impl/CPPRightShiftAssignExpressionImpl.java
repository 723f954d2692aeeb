/*
 * Models a right-shift compound assignment node as an expression whose operands are its expression
 * children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPRightShiftAssignExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPRightShiftAssignExpressionImpl extends CPPExpressionImpl implements CPPRightShiftAssignExpression {
    public CPPRightShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPExpression> getExpressionList() {
        // Returns the direct expression children in source order, so for a >>= b index 0 is a and
        // index 1 is b when both are present.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    }

}
