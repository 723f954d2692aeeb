/*
 * Wraps a substitution-template node as a PSI element built directly on ASTWrapperPsiElement
 * rather than on JavaScriptExpressionImpl. It has no accessors of its own; accept sends a
 * JavaScriptVisitor to visitSubstitutionTemplate.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptSubstitutionTemplate;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSubstitutionTemplateImpl extends ASTWrapperPsiElement implements JavaScriptSubstitutionTemplate {
    public JavaScriptSubstitutionTemplateImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSubstitutionTemplate(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            // Platform visitors fall through to ASTWrapperPsiElement, which treats this as a
            // generic element.
            super.accept(visitor);
        }

    }
}
