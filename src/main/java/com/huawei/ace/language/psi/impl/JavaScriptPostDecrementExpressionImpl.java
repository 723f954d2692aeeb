/*
 * Wraps a postfix decrement node such as i--, dispatching visitors to visitPostDecrementExpression
 * and exposing its operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptPostDecrementExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptPostDecrementExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptPostDecrementExpression {

	public JavaScriptPostDecrementExpressionImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
	@Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitPostDecrementExpression(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic visitors that are not language visitors are handed to the superclass accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
    
	/**
	 * Returns the first direct expression child, the operand before the operator, and is declared
	 * non-null, so the node is expected to carry one.
	 */
	@NotNull
	@Override
	public JavaScriptExpression getExpression() {
    	return findNotNullChildByClass(JavaScriptExpression.class);
	}
}
