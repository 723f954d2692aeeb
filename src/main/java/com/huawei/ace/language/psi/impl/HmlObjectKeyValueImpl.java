/*
 * Defines the tree element for one key/value entry of an object. It exposes the entry's HmlKey
 * child and HmlExpression child, and routes visitors to visitObjectKeyValue. Both getters require
 * their child to be present. A missing child becomes an IllegalStateException, and a null argument
 * becomes an IllegalArgumentException. Both errors go through one shared reporting method whose
 * index picks the message shape.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlKey;
import com.huawei.ace.language.psi.HmlObjectKeyValue;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlObjectKeyValueImpl extends ASTWrapperPsiElement implements HmlObjectKeyValue {
    public HmlObjectKeyValueImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull HmlVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        visitor.visitObjectKeyValue(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors that arrive as a plain PsiElementVisitor are sent to visitObjectKeyValue.
        // Every other visitor gets the base class's generic handling.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public HmlExpression getExpression() {
        // Takes the first child whose class is HmlExpression. If the lookup yields null, index 3
        // turns that into an IllegalStateException instead of returning null to callers that rely
        // on @NotNull.
        HmlExpression expression = (HmlExpression)this.findNotNullChildByClass(HmlExpression.class);
        if (expression == null) {
            $$$reportNull$$$0(3);
        }

        return expression;
    }

    @Override
    @NotNull
    public HmlKey getKey() {
        // Looks up the HmlKey child the same way. A null result is reported through index 4, which
        // gives a message naming getKey.
        HmlKey key = (HmlKey)this.findNotNullChildByClass(HmlKey.class);
        if (key == null) {
            $$$reportNull$$$0(4);
        }

        return key;
    }

    /**
     * Indexes 0 to 2 report null arguments (node, visitor, visitor), use three format slots and
     * throw IllegalArgumentException. Indexes 3 and 4 report a null return value, use two slots
     * and throw IllegalStateException.
     */
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch(index) {
            case 3:
            case 4:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        Object[] args;
        // The array size must match the chosen format. The return-value format has only two %s
        // slots, so indexes 3 and 4 get a two-element array.
        switch(index) {
            case 3:
            case 4:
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
            case 4:
                args[0] = "com/huawei/ace/language/psi/impl/HmlObjectKeyValueImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getExpression";
                break;
            case 4:
                args[1] = "getKey";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlObjectKeyValueImpl";
        }

        // For indexes 3 and 4, args has just two elements, so there is no third slot to fill. That
        // is why this case only breaks.
        switch(index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
            case 4:
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format(format, args);
        RuntimeException exception;
        // A null return is treated as a broken state of the tree, so it gets
        // IllegalStateException. A null argument is the caller's mistake, so it gets
        // IllegalArgumentException.
        switch(index) {
            case 3:
            case 4:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }

        throw exception;
    }
}
