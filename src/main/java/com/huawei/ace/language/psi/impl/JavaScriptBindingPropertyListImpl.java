/*
 * PSI wrapper for a binding property list node that routes JavaScript visitors to
 * visitBindingPropertyList and collects the binding identifiers sitting directly under it.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptBindingPropertyList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBindingPropertyListImpl extends ASTWrapperPsiElement
        implements JavaScriptBindingPropertyList {
    public JavaScriptBindingPropertyListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBindingPropertyList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-JavaScript visitors go to the superclass, so generic walkers over the PSI tree still
        // see this element.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<JavaScriptBindingIdentifier> getBindingIdentifierList() {
        // Only direct children count, in document order: an identifier nested inside a deeper
        // child node is left out, and with no identifiers the result is an empty list.
        @NotNull List<JavaScriptBindingIdentifier> result = PsiTreeUtil.getChildrenOfTypeAsList(this,
                JavaScriptBindingIdentifier.class);
        return result;
    }
}
