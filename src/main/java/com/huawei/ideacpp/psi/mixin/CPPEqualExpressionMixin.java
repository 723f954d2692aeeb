/*
 * Models a C++ == comparison that may resolve to a user-defined operator==. When isOverloaded
 * holds, the type is that overload's return type and a reference to the operator call is offered;
 * otherwise the built-in operator type applies and no reference exists.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPEqualExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPEqualExpressionMixin extends ASTWrapperPsiElement
    implements CPPEqualExpression, OverloadableOperator {
    public CPPEqualExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable CPPType getType() {
        return isOverloaded() ? getOverloadedReturnType() : TypeUtil.operatorType(this);
    }

    @Override
    public PsiReference getReference() {
        return isOverloaded() ? new CPPOperatorCallReference<>(this) : null;
    }

    @Override
    public @NotNull CPPName getCPPName() {
        // The operator name is fixed to == so overload lookup searches for operator==.
        return CPPName.fromOperator("==");
    }

    @Override
    public @NotNull PsiElement[] getArguments() {
        // Operands become the call arguments in their expression-list order.
        return getExpressionList().toArray(new PsiElement[0]);
    }
}
