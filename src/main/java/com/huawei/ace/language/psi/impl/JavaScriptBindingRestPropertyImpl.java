/*
 * PSI wrapper for a rest property in a binding, with one required binding identifier child. Its
 * accept routes JavaScript visitors to visitBindingRestProperty.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptBindingRestProperty;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBindingRestPropertyImpl extends ASTWrapperPsiElement
        implements JavaScriptBindingRestProperty {
    public JavaScriptBindingRestPropertyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBindingRestProperty(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public JavaScriptBindingIdentifier getBindingIdentifier() {
        // findNotNullChildByClass takes the first direct identifier child and fails instead of
        // returning null when none exists, which backs the @NotNull promise. A malformed tree
        // therefore shows up as an error here rather than as a null later.
        @NotNull JavaScriptBindingIdentifier result = findNotNullChildByClass(
                JavaScriptBindingIdentifier.class);
        return result;
    }
}
