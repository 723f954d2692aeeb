/*
 * Represents a primary expression whose content may be an array literal, a plain literal or an
 * object literal. Each getter searches the direct children for its own type. Callers probe the
 * getters to learn which kind of content is present.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlArrayLiteral;
import com.huawei.ace.language.psi.HmlLiteral;
import com.huawei.ace.language.psi.HmlObjectLiteral;
import com.huawei.ace.language.psi.HmlPrimaryExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlPrimaryExpressionImpl extends HmlExpressionImpl implements HmlPrimaryExpression {
    public HmlPrimaryExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitPrimaryExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-HmlVisitor visitors fall through to the superclass, which keeps standard PSI
        // traversal working.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public HmlArrayLiteral getArrayLiteral() {
        // Returns the first direct HmlArrayLiteral child, or null if there is none.
        return findChildByClass(HmlArrayLiteral.class);
    }

    @Override
    @Nullable
    public HmlLiteral getLiteral() {
        // The getters are independent lookups, so more than one can return null. For a node
        // holding an object literal, this lookup and the array lookup both return null.
        return findChildByClass(HmlLiteral.class);
    }

    @Override
    @Nullable
    public HmlObjectLiteral getObjectLiteral() {
        // Null means no HmlObjectLiteral child sits directly under this node.
        return findChildByClass(HmlObjectLiteral.class);
    }

}
