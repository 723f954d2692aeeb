/*
 * Wraps a compound += assignment node, dispatching visitors to visitPlusAssignExpression and
 * exposing its operands as a list.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptPlusAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptPlusAssignExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptPlusAssignExpression {

	public JavaScriptPlusAssignExpressionImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
	@Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitPlusAssignExpression(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-language visitors fall back to the superclass accept rather than being ignored.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

	/**
	 * Collects every direct expression child in tree order, so for a += b the target comes first
	 * and the added value second; a missing operand just shortens the list.
	 */
	@NotNull
	@Override
	public List<JavaScriptExpression> getExpressionList() {
    	return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
	}
}
