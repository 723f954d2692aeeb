/*
 * Defines the tree element for a numeric literal. It wraps an ASTNode and sends each visitor to
 * the right callback. A plain PsiElementVisitor that is also an HmlVisitor gets
 * visitNumericLiteral, and other visitors fall back to the base class. A null node or visitor ends
 * in an IllegalArgumentException that names the parameter and method.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlNumericLiteral;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlNumericLiteralImpl extends ASTWrapperPsiElement implements HmlNumericLiteral {
    public HmlNumericLiteralImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull HmlVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        visitor.visitNumericLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // This runtime type check lets an HmlVisitor handed over as a plain PsiElementVisitor
        // still reach visitNumericLiteral. Without it, Hml visitors would only see the base
        // class's generic handling.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
        }

        args[1] = "com/huawei/ace/language/psi/impl/HmlNumericLiteralImpl";
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
