/*
 * PSI element for an event value. It exposes its content as an HmlDoubleString or an
 * HmlSingleString child and sends an HmlVisitor to visitEvent. A caller reads both getters,
 * because at most one of them is expected to be non-null.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlDoubleString;
import com.huawei.ace.language.psi.HmlEvent;
import com.huawei.ace.language.psi.HmlSingleString;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlEventImpl extends ASTWrapperPsiElement implements HmlEvent {
    public HmlEventImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitEvent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors take the ASTWrapperPsiElement path, so platform tree walkers still reach
        // this node.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public HmlDoubleString getDoubleString() {
        // findChildByClass returns the first direct child of this class, or null when there is
        // none. Callers must therefore handle null here.
        return findChildByClass(HmlDoubleString.class);
    }

    @Nullable
    @Override
    public HmlSingleString getSingleString() {
        // This is the same direct-child lookup for HmlSingleString, and it is also null when
        // absent.
        return findChildByClass(HmlSingleString.class);
    }
}
