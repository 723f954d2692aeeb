/*
 * Wraps a sequenceable class name, exposing its IDENT token and routing visitors to
 * visitSequenceableClassName.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlSequenceableClassName;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlSequenceableClassNameImpl extends ASTWrapperPsiElement implements ZidlSequenceableClassName {
    public ZidlSequenceableClassNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitSequenceableClassName(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A ZidlVisitor gets the typed callback; other visitors get generic element handling.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public PsiElement getIdent() {
        // Finds the first direct IDENT child by type, whereas ZidlNamedElementImpl takes the name
        // element's first child of any type as the identifier.
        return findNotNullChildByType(ZidlTypes.IDENT);
    }
}
