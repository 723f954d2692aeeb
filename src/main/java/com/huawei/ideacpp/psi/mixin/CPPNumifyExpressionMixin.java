/*
 * Types and resolves a unary plus expression. An overloaded operator+ decides the result type and
 * gets a reference. Otherwise the type follows the operand, with array decay, pointer pass-through
 * and promotion.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPNumifyExpression;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.references.CPPOperatorCallReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.ArrayType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.huawei.ideacpp.psi.type.TypeUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPNumifyExpressionMixin
extends ASTWrapperPsiElement implements CPPNumifyExpression, OverloadableOperator {
    
	public CPPNumifyExpressionMixin(@NotNull ASTNode node) {
		super(node);
	}
	
	@Nullable
	@Override
	public CPPType getType() {
	    if (isOverloaded()) {
	        return getOverloadedReturnType();
	    }
	    CPPExpression expression = getExpression();
	    // A missing operand yields null instead of a type.
	    if (expression == null) {
	        return null;
	    }
	    CPPType type = expression.getType();
	    // An array operand decays, so int[4] becomes a pointer to int. A pointer operand stays as
	    // it is, and any other type goes through TypeUtil.promote.
	    if (type instanceof ArrayType) {
	        return new PointerType(((ArrayType)type).getPointee());
	    } else if (type instanceof PointerType) {
	        return type;
	    } else {
	        return TypeUtil.promote(type);
	    }
	}
    
    @Override
    public PsiReference getReference() {
        if (isOverloaded()) {
            return new CPPOperatorCallReference<>(this);
        }
        return null;
    }
    
	/**
	 * Shares the "+" name with binary addition; here getArguments supplies a single operand.
	 */
	@NotNull
    @Override
    public CPPName getCPPName() {
    	return CPPName.fromOperator("+");
    }

    @NotNull
    @Override
    public PsiElement[] getArguments() {
        return new PsiElement[] {
            getExpression()
        };
    }
}
