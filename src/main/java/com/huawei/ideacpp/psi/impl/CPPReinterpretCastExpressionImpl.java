/*
 * Gives access to the target type and the operand of a reinterpret cast node; any behavior beyond
 * these two lookups comes from the mixin superclass.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPReinterpretCastExpression;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.mixin.CPPReinterpretCastExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPReinterpretCastExpressionImpl extends CPPReinterpretCastExpressionMixin implements CPPReinterpretCastExpression {
    public CPPReinterpretCastExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Takes the first direct expression child, so the search reaches the operand without
        // walking into the type id; it returns null when the node has no such child.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Override
    @Nullable
    public CPPTypeId getTypeId() {
        // Null when the node has no direct type id child.
        return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
    }

}
