/*
 * PSI node for an assignment in the Hml tree, outside the expression hierarchy. It holds one of
 * two string child kinds, each returned by its own getter. Reference lookups on it are handed to
 * HmlPsiImplUtil, so navigation and resolution from this node depend on that helper.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAssignment;
import com.huawei.ace.language.psi.HmlDoubleString;
import com.huawei.ace.language.psi.HmlSingleString;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlAssignmentImpl extends ASTWrapperPsiElement implements HmlAssignment {
    public HmlAssignmentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitAssignment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Hml visitors get the AST wrapper's generic accept, so platform inspections still
        // visit this node.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public HmlDoubleString getDoubleString() {
        // Returns the first direct child of this class or null; callers must check both this and
        // getSingleString, since either may be absent.
        return this.findChildByClass(HmlDoubleString.class);
    }

    @Override
    @Nullable
    public HmlSingleString getSingleString() {
        return this.findChildByClass(HmlSingleString.class);
    }

    @Override
    public PsiReference[] getReferences() {
        // The platform queries getReferences when resolving or navigating from this element;
        // overriding it makes the helper the single source of those references.
        return HmlPsiImplUtil.getReferences(this);
    }
}
