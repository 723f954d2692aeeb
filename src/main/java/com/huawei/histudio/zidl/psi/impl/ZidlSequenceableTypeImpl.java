/*
 * PSI node for a sequenceable type use in a zidl file, wrapping its AST node. Each call to
 * getReference builds a new ZidlReference, so resolving this type goes through that reference. The
 * class name child is looked up in the tree on demand.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlReference;
import com.huawei.histudio.zidl.psi.ZidlSequenceableClassName;
import com.huawei.histudio.zidl.psi.ZidlSequenceableType;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class ZidlSequenceableTypeImpl extends ASTWrapperPsiElement implements ZidlSequenceableType {
    public ZidlSequenceableTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitSequenceableType(this);
    }

    /**
     * A ZidlVisitor gets the typed visitSequenceableType call. Any other visitor takes the generic
     * path of the superclass.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public PsiReference getReference() {
        return new ZidlReference(this);
    }

    @NotNull
    public ZidlSequenceableClassName getSequenceableClassName() {
        // The class name child must be present: findNotNullChildByClass fails rather than
        // returning null.
        return findNotNullChildByClass(ZidlSequenceableClassName.class);
    }
}
