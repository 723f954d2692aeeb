/*
 * Types an array subscript expression and, when the subscript operator is overloaded, links it to
 * the operator function. The operator name "[]" and the two-item argument list are what this class
 * supplies to the OverloadableOperator contract. The isOverloaded check from that contract decides
 * the outcome of both getType and getReference.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPArrayIndexExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPArrayIndexExpressionMixin extends ASTWrapperPsiElement implements CPPArrayIndexExpression,
        OverloadableOperator {
    public CPPArrayIndexExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiReference getReference() {
        // A built-in subscript has no target to navigate to, so null is returned unless an
        // overload exists.
        if (this.isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        }
        return null;
    }

    @Nullable
    @Override
    public CPPType getType() {
        // When overloaded, the overload's return type is returned as is, even if null, with no
        // fallback to built-in typing.
        if (this.isOverloaded()) {
            return getOverloadedReturnType();
        }
        CPPType indexeeType = this.getExpression().getType();
        // Only pointer operands are typed: for int *p, p[i] yields int, while any other operand
        // type gives null.
        if (indexeeType instanceof PointerType) {
            return ((PointerType) indexeeType).getPointee();
        }
        return null;
    }

    @Override
    public @NotNull CPPName getCPPName() {
        return CPPName.fromOperator("[]");
    }

    @Override
    public @NotNull PsiElement[] getArguments() {
        // The indexed expression always comes first and the index second.
        return new PsiElement[] {getExpression(), getIndexer()};
    }

    @Override
    public final boolean isOperatorOverloadable() {
        return true;
    }
}
