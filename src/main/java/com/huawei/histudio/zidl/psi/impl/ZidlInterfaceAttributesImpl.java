/*
 * Wraps a group of interface attributes and returns its ZidlInterfaceAttribute children as a list;
 * a ZidlInterfaceAttributesDeclaration reaches individual attributes through this element.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlInterfaceAttribute;
import com.huawei.histudio.zidl.psi.ZidlInterfaceAttributes;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlInterfaceAttributesImpl extends ASTWrapperPsiElement implements ZidlInterfaceAttributes {
    public ZidlInterfaceAttributesImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitInterfaceAttributes(this);
    }

    /**
     * Dispatch mirrors the other PSI classes, with a ZidlVisitor routed to
     * visitInterfaceAttributes.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<ZidlInterfaceAttribute> getInterfaceAttributeList() {
        // Scans direct children only, in document order, so attributes nested deeper in the tree
        // are not included; with no attributes the result is an empty list, rebuilt on every call.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlInterfaceAttribute.class);
    }
}
