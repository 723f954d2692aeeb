/*
 * Defines the tree element for an "or" expression, as a subtype of HmlExpressionImpl. It returns
 * its operand expressions as a list and routes visitors to visitOrExpression. Non-Hml visitors go
 * on to HmlExpressionImpl's accept. A null argument or a null list triggers a shared reporting
 * method, which picks the message and exception from an index.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlOrExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlOrExpressionImpl extends HmlExpressionImpl implements HmlOrExpression {
    public HmlOrExpressionImpl(@NotNull ASTNode node) {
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

        visitor.visitOrExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors handed over as a plain PsiElementVisitor still reach visitOrExpression.
        // Other visitors go to HmlExpressionImpl's accept.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Collects every direct child that is an HmlExpression, in tree order. Expressions nested
        // deeper inside an operand are not flattened into this list. Callers should not assume a
        // fixed number of operands, since the count depends on how the parser groups the children.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        if (children == null) {
            $$$reportNull$$$0(3);
        }

        return children;
    }

    /**
     * Index 3 describes a null result from getExpressionList, uses a two-slot message and throws
     * IllegalStateException. Index 0 names node and indexes 1 and 2 name visitor. Those use a
     * three-slot message ending in "<init>" or "accept" and throw IllegalArgumentException.
     */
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
                args[0] = "com/huawei/ace/language/psi/impl/HmlOrExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlOrExpressionImpl";
        }

        // For index 3, args holds only two elements, so this case must skip the third slot.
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
