/*
 * PSI wrapper for a binding element list node: it routes visitors to the JavaScript-specific
 * callback and returns the binding identifiers found directly under the node.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingElementList;
import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBindingElementListImpl extends ASTWrapperPsiElement implements JavaScriptBindingElementList {
    public JavaScriptBindingElementListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBindingElementList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A JavaScriptVisitor gets the typed visitBindingElementList callback, and any other
        // visitor falls back to the generic PSI handling in the superclass, so platform-wide tree
        // walkers still reach this element.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptBindingIdentifier> getBindingIdentifierList() {
        // Only direct children are scanned, in source order, and the result is an empty list
        // rather than null when there are no identifiers.
        @NotNull List<JavaScriptBindingIdentifier> result = PsiTreeUtil.getChildrenOfTypeAsList(this,
                JavaScriptBindingIdentifier.class);
        return result;
    }
}
