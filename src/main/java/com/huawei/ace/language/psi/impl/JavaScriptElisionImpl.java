/*
 * Wraps one parsed syntax node as a PSI element with no child accessors, so its only behaviour is
 * routing visitors to visitElision.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptElision;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptElisionImpl extends ASTWrapperPsiElement implements JavaScriptElision {

    public JavaScriptElisionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitElision(this);
    }

    /**
     * Double dispatch: language visitors reach visitElision, and any other visitor falls back to
     * the platform's generic handling.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

}
