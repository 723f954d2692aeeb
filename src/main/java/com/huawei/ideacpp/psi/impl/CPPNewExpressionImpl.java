/*
 * PSI element for a new-expression, built over its AST node, with shared behaviour inherited from
 * CPPNewExpressionMixin and one accessor for the new-clause child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPNewClause;
import com.huawei.ideacpp.psi.CPPNewExpression;
import com.huawei.ideacpp.psi.mixin.CPPNewExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewExpressionImpl extends CPPNewExpressionMixin implements CPPNewExpression {

    public CPPNewExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPNewClause getNewClause() {
        // Returns null when no direct child is a CPPNewClause.
        return PsiTreeUtil.getChildOfType(this, CPPNewClause.class);
    }

}
