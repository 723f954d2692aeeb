/*
 * Wraps a parsed parameter list node as a PSI element, routing visitors to a typed callback and
 * exposing its direct children split by kind.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDestructuringParameter;
import com.huawei.ace.language.psi.JavaScriptParameter;
import com.huawei.ace.language.psi.JavaScriptParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParameterListImpl extends ASTWrapperPsiElement implements JavaScriptParameterList {

	public JavaScriptParameterListImpl(@NotNull ASTNode node) {
    	super(node);
    }
    
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitParameterList(this);
    }
    
	@Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors get visitParameterList; any other visitor falls back to the base class
        // handling instead of being dropped.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
	
	/**
	 * Returns only immediate destructuring children in source order, or an empty list; because
	 * plain parameters are listed separately, the interleaving of the two kinds is not kept.
	 */
	@NotNull
	@Override
	public List<JavaScriptDestructuringParameter> getDestructuringParameterList() {
    	return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptDestructuringParameter.class);
	}
	
	@NotNull
	@Override
	public List<JavaScriptParameter> getParameterList() {
    	return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptParameter.class);
	}
}
