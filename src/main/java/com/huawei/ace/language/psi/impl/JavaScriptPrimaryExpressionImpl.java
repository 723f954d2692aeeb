/*
 * Wraps a primary expression node that may hold an arrow function or a literal, dispatching
 * visitors to visitPrimaryExpression and exposing each candidate child through its own nullable
 * getter.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrowFunction;
import com.huawei.ace.language.psi.JavaScriptLiteral;
import com.huawei.ace.language.psi.JavaScriptPrimaryExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptPrimaryExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptPrimaryExpression {

	public JavaScriptPrimaryExpressionImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
	@Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitPrimaryExpression(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors fall back to the superclass accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
    
	/**
	 * Returns the first direct arrow-function child, or null if there is none; check it alongside
	 * getLiteral, since either may be null.
	 */
	@Nullable
	@Override
	public JavaScriptArrowFunction getArrowFunction() {
    	return (JavaScriptArrowFunction) findChildByClass(JavaScriptArrowFunction.class);
	}
	
	@Nullable
	@Override
	public JavaScriptLiteral getLiteral() {
    	return (JavaScriptLiteral) findChildByClass(JavaScriptLiteral.class);
	}
}
