/*
 * Wraps a method's result type, exposing an optional ZidlType child and routing visitors to
 * visitResultType.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlResultType;
import com.huawei.histudio.zidl.psi.ZidlType;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlResultTypeImpl extends ASTWrapperPsiElement implements ZidlResultType {
    public ZidlResultTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitResultType(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A ZidlVisitor gets the typed callback; other visitors get generic element handling.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns null when the result type has no ZidlType child, so callers must handle a result
     * type without one.
     */
    @Nullable
    public ZidlType getType() {
        return findChildByClass(ZidlType.class);
    }
}
