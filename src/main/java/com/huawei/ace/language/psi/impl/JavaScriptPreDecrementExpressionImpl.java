/*
 * Wraps a prefix decrement node such as --i, dispatching visitors to visitPreDecrementExpression
 * and exposing its operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptPreDecrementExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptPreDecrementExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptPreDecrementExpression {

	public JavaScriptPreDecrementExpressionImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
	@Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitPreDecrementExpression(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not language visitors fall back to the superclass accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
    
	/**
	 * Returns the first direct expression child or null when none was parsed, so callers must
	 * check for null, unlike the postfix getters which are declared non-null.
	 */
	@Nullable
	@Override
	public JavaScriptExpression getExpression() {
    	return (JavaScriptExpression) findChildByClass(JavaScriptExpression.class);
	}
}
