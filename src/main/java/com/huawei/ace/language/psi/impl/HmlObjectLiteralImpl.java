/*
 * Defines the tree element for an object literal. It lists the literal's property definitions and
 * routes visitors to visitObjectLiteral. getPropertyDefinitionList collects only direct
 * HmlPropertyDefinition children, in the order they appear in the tree. A null argument or a null
 * list is reported by a shared method that picks the message and exception type from an index.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlObjectLiteral;
import com.huawei.ace.language.psi.HmlPropertyDefinition;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlObjectLiteralImpl extends ASTWrapperPsiElement implements HmlObjectLiteral {
    public HmlObjectLiteralImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull HmlVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        visitor.visitObjectLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors passed as a plain PsiElementVisitor are sent on to visitObjectLiteral. All
        // others get the base class's generic handling.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlPropertyDefinition> getPropertyDefinitionList() {
        // The search covers direct children only, so definitions nested in an inner object literal
        // belong to that inner element, not to this one. A literal with no definitions gives an
        // empty list.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlPropertyDefinition.class);
        if (children == null) {
            $$$reportNull$$$0(3);
        }

        return children;
    }

    private static void $$$reportNull$$$0(int index) {
        String format;
        switch(index) {
            case 3:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        Object[] args;
        // The return-value format has two %s slots and the argument format has three. The array
        // length follows the chosen format.
        switch(index) {
            case 3:
                args = new Object[2];
                break;
            default:
                args = new Object[3];
        }

        switch(index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
                args[0] = "com/huawei/ace/language/psi/impl/HmlObjectLiteralImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getPropertyDefinitionList";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlObjectLiteralImpl";
        }

        // Index 3 leaves this slot alone because its array has only two elements. Writing args[2]
        // there would throw ArrayIndexOutOfBoundsException.
        switch(index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format(format, args);
        RuntimeException exception;
        switch(index) {
            case 3:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }

        throw exception;
    }
}
