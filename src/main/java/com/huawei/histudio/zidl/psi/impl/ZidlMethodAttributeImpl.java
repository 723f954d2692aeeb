/*
 * Wraps a single method-attribute syntax node that has no child getters. It only dispatches
 * ZidlVisitor instances to visitMethodAttribute and hands other visitors to the inherited accept.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlMethodAttribute;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlMethodAttributeImpl extends ASTWrapperPsiElement implements ZidlMethodAttribute {
    public ZidlMethodAttributeImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) $$$reportNull$$$0(0);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        if (visitor == null) $$$reportNull$$$0(1);
        visitor.visitMethodAttribute(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * With no non-null getters here, every code is a null argument: 0 is the constructor node, and
     * 1 and 2 are the accept visitor.
     */
    private static void $$$reportNull$$$0(int i) {
        Object[] args = new Object[3];
        switch (i) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
                break;
        }
        // The owning class is the same for every code, so it is set once outside the switches.
        args[1] = "com/huawei/histudio/zidl/psi/impl/ZidlMethodAttributeImpl";
        switch (i) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
                break;
        }
        // Always an IllegalArgumentException. For example, code 0 reads "Argument for @NotNull
        // parameter 'node' of <class path>.<init> must not be null".
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
    }
}
