/*
 * Defines the tree element for a "+=" style expression, as a subtype of HmlExpressionImpl. It
 * exposes its operand expressions as a list and routes visitors to visitPlusAssignExpression.
 * Non-Hml visitors go on to HmlExpressionImpl's accept. One shared reporting method, keyed by an
 * index, turns null arguments and a null list into exceptions.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlPlusAssignExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlPlusAssignExpressionImpl extends HmlExpressionImpl implements HmlPlusAssignExpression {
    public HmlPlusAssignExpressionImpl(@NotNull ASTNode node) {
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

        visitor.visitPlusAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Hml visitors typed as a plain PsiElementVisitor still get visitPlusAssignExpression.
        // Others fall through to HmlExpressionImpl's accept.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Gathers every direct HmlExpression child in tree order. The target and the value appear
        // as separate list entries only when the parser made them direct children. Nothing deeper
        // is included.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        if (children == null) {
            $$$reportNull$$$0(3);
        }

        return children;
    }

    /**
     * Index 3 reports a null result from getExpressionList using the two-slot "must not return
     * null" message and IllegalStateException. Indexes 0, 1 and 2 report a null node or visitor
     * using the three-slot parameter message and IllegalArgumentException.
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
                args[0] = "com/huawei/ace/language/psi/impl/HmlPlusAssignExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch(index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/huawei/ace/language/psi/impl/HmlPlusAssignExpressionImpl";
        }

        // With index 3 the args array has length two, so no third element may be set. This case
        // therefore only breaks.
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
