/*
 * PSI wrapper for a binding pattern node that can hold an array-form or an object-form pattern
 * child. The two nullable getters let callers see which form was parsed, and accept routes
 * JavaScript visitors to visitBindingPattern.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArrayBindingPattern;
import com.huawei.ace.language.psi.JavaScriptBindingPattern;
import com.huawei.ace.language.psi.JavaScriptObjectBindingPattern;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptBindingPatternImpl extends ASTWrapperPsiElement implements JavaScriptBindingPattern {
    public JavaScriptBindingPatternImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBindingPattern(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any visitor that is not a JavaScriptVisitor is handed to the superclass for default
        // handling.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public JavaScriptArrayBindingPattern getArrayBindingPattern() {
        // Returns the first direct child of the array-pattern type, or null when no such child
        // exists, so callers must test the result before using it.
        return findChildByClass(JavaScriptArrayBindingPattern.class);
    }

    @Override
    @Nullable
    public JavaScriptObjectBindingPattern getObjectBindingPattern() {
        // Uses the same first-direct-child lookup as the array getter and returns null when there
        // is no object-pattern child.
        return findChildByClass(JavaScriptObjectBindingPattern.class);
    }
}
