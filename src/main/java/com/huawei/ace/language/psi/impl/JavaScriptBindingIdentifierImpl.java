/*
 * PSI wrapper for a single binding identifier node whose only behaviour is visitor routing:
 * JavaScript visitors reach visitBindingIdentifier, and other visitors take the default PSI path.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBindingIdentifier;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptBindingIdentifierImpl extends ASTWrapperPsiElement implements JavaScriptBindingIdentifier {
    public JavaScriptBindingIdentifierImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBindingIdentifier(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets generic platform visitors still work on this node without
        // knowing the JavaScript visitor type.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }
}
