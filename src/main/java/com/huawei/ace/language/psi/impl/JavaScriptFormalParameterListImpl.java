/*
 * PSI element for a formal parameter list node that defines no child getters of its own. It only
 * wraps the AST node and routes visitors, sending a JavaScriptVisitor to visitFormalParameterList
 * and any other PsiElementVisitor to the generic element visit in the superclass.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptFormalParameterListImpl extends ASTWrapperPsiElement implements JavaScriptFormalParameterList {
    public JavaScriptFormalParameterListImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final JavaScriptVisitor visitor) {
        visitor.visitFormalParameterList(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
