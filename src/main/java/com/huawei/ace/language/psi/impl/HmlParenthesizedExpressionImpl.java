/*
 * Defines the tree element for a parenthesized expression, as a subtype of HmlExpressionImpl. It
 * exposes the expressions directly inside the parentheses and routes visitors to
 * visitParenthesizedExpression. Non-Hml visitors go on to HmlExpressionImpl's accept. Null
 * arguments and a null child list are turned into exceptions by one shared method keyed by an
 * index.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlParenthesizedExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlParenthesizedExpressionImpl extends HmlExpressionImpl implements HmlParenthesizedExpression {
    public HmlParenthesizedExpressionImpl(@NotNull ASTNode node) {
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

        visitor.visitParenthesizedExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors passed as a plain PsiElementVisitor are sent to
        // visitParenthesizedExpression. Every other visitor is handled by HmlExpressionImpl's
        // accept.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Returns the direct HmlExpression children, in tree order. The result is a list, not a
        // single value, so callers must handle it being empty or holding more than one element,
        // depending on what the parser produced inside the parentheses.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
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
                args[0] = "com/huawei/ace/language/psi/impl/HmlParenthesizedExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlParenthesizedExpressionImpl";
        }

        // The two-element array for index 3 has no third slot, so that case only breaks. This
        // keeps the array in line with the two-slot format.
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
