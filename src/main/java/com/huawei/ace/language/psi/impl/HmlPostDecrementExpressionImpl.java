/*
 * Defines the tree element for a postfix decrement. It exposes the single operand expression and
 * routes visitors to visitPostDecrementExpression. Non-Hml visitors go on to HmlExpressionImpl's
 * accept. getExpression must find an operand child. A null lookup or a null argument is turned
 * into an exception by one shared index-keyed method.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlPostDecrementExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlPostDecrementExpressionImpl extends HmlExpressionImpl implements HmlPostDecrementExpression {
    public HmlPostDecrementExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        visitor.visitPostDecrementExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors passed as a plain PsiElementVisitor reach visitPostDecrementExpression. All
        // others go to HmlExpressionImpl's accept.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public HmlExpression getExpression() {
        // Returns the first child that is an HmlExpression, which is taken to be the operand being
        // decremented. A null lookup is turned into an IllegalStateException through index 3
        // rather than being returned.
        HmlExpression expression = (HmlExpression)this.findNotNullChildByClass(HmlExpression.class);
        if (expression == null) {
            $$$reportNull$$$0(3);
        }

        return expression;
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
                args[0] = "com/huawei/ace/language/psi/impl/HmlPostDecrementExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getExpression";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlPostDecrementExpressionImpl";
        }

        // Index 3 has a two-element args array to match its two-slot format, so the third slot is
        // skipped.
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
