/*
 * PSI node for a type use in zidl that may be an interface, list, map, primitive or sequenceable
 * type. Each of the five getters looks for a direct child of one kind and returns null when that
 * kind is absent. Callers therefore test the getters in turn to find which kind the node holds.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlInterfaceType;
import com.huawei.histudio.zidl.psi.ZidlListType;
import com.huawei.histudio.zidl.psi.ZidlMapType;
import com.huawei.histudio.zidl.psi.ZidlPrimitiveType;
import com.huawei.histudio.zidl.psi.ZidlSequenceableType;
import com.huawei.histudio.zidl.psi.ZidlType;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlTypeImpl extends ASTWrapperPsiElement implements ZidlType {
    public ZidlTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitType(this);
    }

    /**
     * A ZidlVisitor is sent to visitType. Any other visitor goes through the superclass's generic
     * accept.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public ZidlInterfaceType getInterfaceType() {
        // findChildByClass looks only at direct children, so a type nested inside a list or map is
        // reached through that list or map node, not from here.
        return findChildByClass(ZidlInterfaceType.class);
    }

    @Nullable
    public ZidlListType getListType() {
        return findChildByClass(ZidlListType.class);
    }

    @Nullable
    public ZidlMapType getMapType() {
        return findChildByClass(ZidlMapType.class);
    }

    @Nullable
    public ZidlPrimitiveType getPrimitiveType() {
        return findChildByClass(ZidlPrimitiveType.class);
    }

    @Nullable
    public ZidlSequenceableType getSequenceableType() {
        return findChildByClass(ZidlSequenceableType.class);
    }
}
