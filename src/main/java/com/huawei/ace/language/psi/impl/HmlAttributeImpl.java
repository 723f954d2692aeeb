/*
 * PSI node for an attribute in the Hml tree. It wraps one parse-tree node and routes Hml visitors
 * to visitAttribute. It offers two optional children, an assignment and an event, each found as a
 * direct child of its class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAssignment;
import com.huawei.ace.language.psi.HmlAttribute;
import com.huawei.ace.language.psi.HmlEvent;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlAttributeImpl extends ASTWrapperPsiElement implements HmlAttribute {
    public HmlAttributeImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitAttribute(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors use the AST wrapper's generic accept, so the node is still covered by
        // non-Hml tree walks.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public HmlAssignment getAssignment() {
        // Null when no assignment child exists; callers must handle that case before reading its
        // strings.
        return this.findChildByClass(HmlAssignment.class);
    }

    @Override
    @Nullable
    public HmlEvent getEvent() {
        // Like getAssignment, this returns null when absent, so callers should test both getters
        // rather than assume one is set.
        return this.findChildByClass(HmlEvent.class);
    }
}
