/*
 * Wraps a parenthesized expression node, dispatching visitors to visitParenthesizedExpression and
 * exposing the single inner expression it encloses.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptParenthesizedExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParenthesizedExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptParenthesizedExpression {

	public JavaScriptParenthesizedExpressionImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
	@Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitParenthesizedExpression(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets generic IntelliJ visitors still walk this node through the
        // superclass, while language visitors get the typed callback.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
    
	/**
	 * Takes the first direct expression child and expects one to exist.
	 */
	@NotNull
	@Override
	public JavaScriptExpression getExpression() {
    	return findNotNullChildByClass(JavaScriptExpression.class);
	}
}
