/*
 * Types a comma expression and links it to a user-defined comma operator. The type comes, in
 * order, from a void check, then the overload's return type, then the type of the right operand.
 * For the OverloadableOperator contract, the class supplies the operator name "," and its operand
 * list, which also back the operator-call reference.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCommaExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPCommaExpressionMixin extends ASTWrapperPsiElement implements CPPCommaExpression, OverloadableOperator {
    public CPPCommaExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }


    /**
     * Only the two-operand form is checked. It counts as void when the second operand's type is
     * equivalent to bool, as in a, true; any other operand count is never void.
     */
    public boolean isVoid() {
        // if a CommaExpression has two parameters of which the second one is a bool,
        // it returns always nullptr // TODO review
        List<CPPExpression> expressions = getExpressionList();
        if (expressions.size() != 2) {
            return false;
        }
        return BuiltinType.BOOL.isEquivalentTo(expressions.get(1).getType());
    }

    @Nullable
    @Override
    public CPPType getType() {
        // Void is reported as null, the same as an unknown type.
        if (isVoid()) {
            return null;
        }
        // An overload whose return type cannot be found falls through to the built-in rule instead
        // of returning null.
        if (isOverloaded()) {
            CPPType overloadedReturnType = getOverloadedReturnType();
            if (overloadedReturnType != null) {
                return overloadedReturnType;
            }
        }
        List<CPPExpression> expressions = getExpressionList();
        // Only the two-operand form is typed; for a, b the type is the type of b.
        if (expressions.size() != 2) {
            return null;
        }
        CPPExpression rhs = expressions.get(1);
        return rhs.getType();
    }

    @Override
    public PsiReference getReference() {
        // The void case gets no reference even when an overload exists, which keeps it in line
        // with getType.
        boolean overloaded = isOverloaded();
        if (overloaded && !isVoid()) {
            return new CPPOperatorCallReference<>(this);
        }
        return null;
    }

    @NotNull
    @Override
    public CPPName getCPPName() {
        return CPPName.fromOperator(",");
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        // All operands, in source order, become the call arguments.
        List<CPPExpression> expressionList = getExpressionList();
        return expressionList.toArray(new PsiElement[0]);
    }
}
