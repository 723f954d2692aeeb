/*
 * Reports the type of the value a return statement yields, taken from its expression.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CPPReturnStatementMixin extends ASTWrapperPsiElement
implements CPPReturnStatement {

    public CPPReturnStatementMixin(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Override
    public CPPType getType() {
        CPPExpression expression = getExpression();
        if (expression != null) {
            // When an expression is present, its type is passed through unchanged and the later
            // checks are skipped.
            return expression.getType();
        }

        CPPBracedInitList bracedInitList = getBracedInitList();
        if (bracedInitList != null) {
            // braced init lists have no computed type
            return null;
        }

        // Reached when there is neither an expression nor a braced list, as in a bare return;, so
        // the statement has no type.
        return null;
    }
}
