/*
 * Presents a parsed pseudo-class node of the CSS tree as a PSI element. It has no child accessors.
 * It only routes visitors: a CssVisitor reaches visitPseudoClass, and other visitors reach the
 * base class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssPseudoClass;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssPseudoClassImpl extends ASTWrapperPsiElement implements CssPseudoClass {

    public CssPseudoClassImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }
    }

    public void accept(@NotNull CssVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        visitor.visitPseudoClass(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }
        // Generic visitors lack visitPseudoClass, so only a CssVisitor is cast; others use the
        // base element handling.
        if (visitor instanceof CssVisitor) {
            accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Index 0 names 'node' of <init>, and 1 or 2 name 'visitor' of accept. Every case throws
     * IllegalArgumentException naming CssPseudoClassImpl.
     */
    private static void $$$reportNull$$$0(int n) {
        Object[] objectArray = new Object[3];
        switch (n) {
            case 1: 
            case 2: {
                objectArray[0] = "visitor";
                break;
            }
            default: {
                objectArray[0] = "node";
            }
        }
        objectArray[1] = "com/huawei/ace/language/psi/impl/CssPseudoClassImpl";
        switch (n) {
            case 1: 
            case 2: {
                objectArray[2] = "accept";
                break;
            }
            default: {
                objectArray[2] = "<init>";
            }
        }
        String string = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objectArray);
        throw new IllegalArgumentException(string);
    }
}
