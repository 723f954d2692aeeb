/*
 * Links a member access expression to what it names. getReference chooses a reference kind from
 * the parent node, and getType resolves that reference and asks the resolved Declarator for its
 * type. Both give null unless the node has exactly two child elements.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.references.CPPMemberExpressionCallReference;
import com.huawei.ideacpp.psi.references.CPPMemberReference;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPMemberExpressionMixin
        extends ASTWrapperPsiElement implements CPPMemberExpression {
    public CPPMemberExpressionMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override public PsiReference getReference() {
        if (getChildren().length != 2) return null;

        final PsiElement parent = getParent();

        // Inside a call expression, the call-specific reference also receives the parent call;
        // anywhere else a plain CPPMemberReference is used.
        if (parent instanceof CPPCallExpression)
            return new CPPMemberExpressionCallReference(this, (CPPCallExpression) parent);
        else
            return new CPPMemberReference(this);
    }

    @Override public @Nullable CPPType getType() {
        PsiReference reference = getReference();
        if (reference == null) return null;

        PsiElement e = reference.resolve();
        // Also null when resolution fails or when the target is not a Declarator.
        return e instanceof Declarator ? ((Declarator) e).getTypeOfDeclarator() : null;
    }
}
