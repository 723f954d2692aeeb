/*
 * Wraps a parsed property definition node as a PSI element, exposing its optional name, method and
 * key-value children and routing visitors to the language-specific visit method. Each getter
 * searches only direct children and returns the first match, or null when there is none.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptObjectKeyValue;
import com.huawei.ace.language.psi.JavaScriptPropertyDefinition;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptPropertyDefinitionImpl extends ASTWrapperPsiElement implements JavaScriptPropertyDefinition {

    public JavaScriptPropertyDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitPropertyDefinition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors get the dedicated callback; any other visitor falls back to the
        // generic handling of the base class, so plain tree walkers still reach this node.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public JavaScriptIdentifierName getIdentifierName() {
        return findChildByClass(JavaScriptIdentifierName.class);
    }

    @Override
    @Nullable
    public JavaScriptMethodDefinition getMethodDefinition() {
        return findChildByClass(JavaScriptMethodDefinition.class);
    }

    @Override
    @Nullable
    public JavaScriptObjectKeyValue getObjectKeyValue() {
        return findChildByClass(JavaScriptObjectKeyValue.class);
    }

}
