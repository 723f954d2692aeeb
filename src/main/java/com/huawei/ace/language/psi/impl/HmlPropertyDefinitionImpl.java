/*
 * Models a property definition inside an object as a plain AST-backed element rather than an
 * expression. It lets visitors reach it and offers lookups for an identifier name and a key-value
 * child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlIdentifierName;
import com.huawei.ace.language.psi.HmlObjectKeyValue;
import com.huawei.ace.language.psi.HmlPropertyDefinition;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlPropertyDefinitionImpl extends ASTWrapperPsiElement implements HmlPropertyDefinition {
    public HmlPropertyDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The generic accept calls this method once the visitor is known to be an HmlVisitor.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitPropertyDefinition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public HmlIdentifierName getIdentifierName() {
        // Searches only direct children; returns null when no HmlIdentifierName is present.
        return findChildByClass(HmlIdentifierName.class);
    }

    @Override
    @Nullable
    public HmlObjectKeyValue getObjectKeyValue() {
        // Like the identifier lookup, this may return null, so handle both getters defensively.
        return findChildByClass(HmlObjectKeyValue.class);
    }

}
