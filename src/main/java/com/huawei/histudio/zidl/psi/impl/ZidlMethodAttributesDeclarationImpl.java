/*
 * Wraps the syntax node of a method's attribute declaration, whose one required child is the
 * ZidlMethodAttributes group. accept routes ZidlVisitor instances to
 * visitMethodAttributesDeclaration and hands other visitors to the inherited accept.
 * getMethodAttributes returns that group, from which the individual attributes are read. Null
 * arguments or a missing group end in $$$reportNull$$$0.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlMethodAttributes;
import com.huawei.histudio.zidl.psi.ZidlMethodAttributesDeclaration;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlMethodAttributesDeclarationImpl extends ASTWrapperPsiElement implements ZidlMethodAttributesDeclaration {
    public ZidlMethodAttributesDeclarationImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) $$$reportNull$$$0(0);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        if (visitor == null) $$$reportNull$$$0(1);
        visitor.visitMethodAttributesDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }
        // Without this branch, a ZIDL visitor passed as a generic PsiElementVisitor would miss
        // visitMethodAttributesDeclaration.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public ZidlMethodAttributes getMethodAttributes() {
        // A declaration without an attributes group breaks the @NotNull contract, and the check
        // below then throws IllegalStateException through code 3.
        ZidlMethodAttributes zidlMethodAttributes = findNotNullChildByClass(ZidlMethodAttributes.class);
        if (zidlMethodAttributes == null) $$$reportNull$$$0(3);
        return zidlMethodAttributes;
    }

    /**
     * Code 0 is the constructor node, 1 and 2 are the accept visitor, and 3 is the
     * getMethodAttributes result. The first switch picks the template, and the others fill format
     * slots whose meaning differs by case: for arguments they are parameter, class and method; for
     * code 3 they are only class and method.
     */
    private static void $$$reportNull$$$0(int i) {
        String template;
        Object[] args = new Object[3];
        switch (i) {
            case 3:
                template = "@NotNull method %s.%s must not return null";
                break;
            default:
                template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        switch (i) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
                args[0] = "com/huawei/histudio/zidl/psi/impl/ZidlMethodAttributesDeclarationImpl";
                break;
            default:
                args[0] = "node";
                break;
        }
        switch (i) {
            case 3:
                args[1] = "getMethodAttributes";
                break;
            default:
                args[1] = "com/huawei/histudio/zidl/psi/impl/ZidlMethodAttributesDeclarationImpl";
                break;
        }
        switch (i) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
                break;
            default:
                args[2] = "<init>";
                break;
        }
        String message = String.format(template, args);
        switch (i) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
